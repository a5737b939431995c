/*
 * Connects a ForgotFragment to its inflated layout. bind looks up each required view by id in
 * source, casts it to the target field's type and stores it. For the four clickable ids and the
 * background view, it attaches a click listener that forwards the clicked view to target.OnClick,
 * which then switches on the view id. unbind later clears the same fields so the fragment no
 * longer holds the views. Both methods must stay in step with the @Bind fields in ForgotFragment:
 * a field added there needs a lookup here and a null-out in unbind.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class ForgotFragment$$ViewBinder<T extends ForgotFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when its id is absent from source. Its description string
   * names the field or method for that failure, so every listed id has to exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area, "field 'mArea' and method 'OnClick'");
    target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous click has
    // finished on the main thread, so a quick double tap reaches OnClick once. Every listener here
    // calls the same target method, and OnClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    // Divider fields are typed as plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;

    view = finder.findRequiredView(source, R.id.user_phone, "field 'mUserPhone'");
    target.mUserPhone = finder.castView(view, R.id.user_phone, "field 'mUserPhone'");

    view = finder.findRequiredView(source, R.id.username_del, "field 'mUsernameDel'");
    target.mUsernameDel = finder.castView(view, R.id.username_del, "field 'mUsernameDel'");

    view = finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.phone_layout, "field 'mPhoneLayout'");

    view = finder.findRequiredView(source, R.id.email_edit, "field 'mEmailEdit'");
    target.mEmailEdit = finder.castView(view, R.id.email_edit, "field 'mEmailEdit'");

    view = finder.findRequiredView(source, R.id.email_edit_del, "field 'mEmailEditDel'");
    target.mEmailEditDel = finder.castView(view, R.id.email_edit_del, "field 'mEmailEditDel'");

    view = finder.findRequiredView(source, R.id.email_layout, "field 'mEmailLayout'");
    target.mEmailLayout = finder.castView(view, R.id.email_layout, "field 'mEmailLayout'");

    view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode'");
    target.mVerificationCode = finder.castView(view, R.id.verification_code, "field 'mVerificationCode'");

    view = finder.findRequiredView(source, R.id.verification_code_del, "field 'mVerificationCodeDel'");
    target.mVerificationCodeDel = finder.castView(view, R.id.verification_code_del, "field 'mVerificationCodeDel'");

    // The code-request button and the next button both reach OnClick. There they lead to
    // requestVerification and to next or nextForgot.
    view = finder.findRequiredView(source, R.id.get_verification_code, "field 'mGetVerificationCode' and method 'OnClick'");
    target.mGetVerificationCode = finder.castView(view, R.id.get_verification_code, "field 'mGetVerificationCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.email_code_layout, "field 'mEmailCodeLayout'");
    target.mEmailCodeLayout = finder.castView(view, R.id.email_code_layout, "field 'mEmailCodeLayout'");

    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'OnClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.email_find, "field 'mEmailFind' and method 'OnClick'");
    target.mEmailFind = finder.castView(view, R.id.email_find, "field 'mEmailFind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider1 = view;

    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider2 = view;

    view = finder.findRequiredView(source, R.id.divider3, "field 'mDivider3'");
    target.mDivider3 = view;

    // bg_view gets only a listener and no field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bg_view, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned. Listeners already set on the views are left in
   * place by this method.
   */
  @Override public void unbind(T target) {
    target.mArea = null;
    target.mDivider = null;
    target.mUserPhone = null;
    target.mUsernameDel = null;
    target.mPhoneLayout = null;
    target.mEmailEdit = null;
    target.mEmailEditDel = null;
    target.mEmailLayout = null;
    target.mVerificationCode = null;
    target.mVerificationCodeDel = null;
    target.mGetVerificationCode = null;
    target.mEmailCodeLayout = null;
    target.mNext = null;
    target.mEmailFind = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
    target.mDivider3 = null;
  }
}
