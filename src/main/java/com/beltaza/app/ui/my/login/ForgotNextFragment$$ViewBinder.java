/*
 * Connects the login layout's views to the fields of a ForgotNextFragment and sends their clicks
 * to it. bind looks up each id in source through the finder, casts the view where the field's type
 * needs it, and assigns the result to the target. Four of the views (area, verification code,
 * finish and background) get a listener that calls target.OnClick. unbind clears the twelve fields
 * that bind filled, so bind has to run first and unbind undoes it.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class ForgotNextFragment$$ViewBinder<T extends ForgotNextFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, and each listener is attached straight after its view
    // is assigned to this local.
    View view;
    // findRequiredView fails with the given description when the id is not in source, so every one
    // of these views has to exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.area, "field 'mArea' and method 'OnClick'");
    target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
    // DebouncingOnClickListener drops a quick repeat click and passes the rest to doClick. Here
    // doClick forwards the clicked view, and OnClick uses its id to choose the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Plain View fields such as the dividers are assigned without castView, because no narrower
    // type is needed.
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.userphone, "field 'mUserphone'");
    target.mUserphone = finder.castView(view, R.id.userphone, "field 'mUserphone'");
    view = finder.findRequiredView(source, R.id.username_del, "field 'mUsernameDel'");
    target.mUsernameDel = finder.castView(view, R.id.username_del, "field 'mUsernameDel'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.phone_layout, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'");
    target.mUserVerificationCodeEdit = finder.castView(view, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'");
    view = finder.findRequiredView(source, R.id.verification_code_del, "field 'mVerificationCodeDel'");
    target.mVerificationCodeDel = finder.castView(view, R.id.verification_code_del, "field 'mVerificationCodeDel'");
    view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode' and method 'OnClick'");
    target.mVerificationCode = finder.castView(view, R.id.verification_code, "field 'mVerificationCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.verification_layout, "field 'mVerificationLayout'");
    target.mVerificationLayout = finder.castView(view, R.id.verification_layout, "field 'mVerificationLayout'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'OnClick'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider2 = view;
    // bg_view has a click listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bg_view, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned. The listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mArea = null;
    target.mDivider = null;
    target.mUserphone = null;
    target.mUsernameDel = null;
    target.mPhoneLayout = null;
    target.mUserVerificationCodeEdit = null;
    target.mVerificationCodeDel = null;
    target.mVerificationCode = null;
    target.mVerificationLayout = null;
    target.mFinish = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
  }
}
