/*
 * Binds the views of the registration code-entry layout onto a RegisteNextFragment's fields and
 * routes their clicks to the fragment's single OnClick method. bind looks up each id in the source
 * through the Finder, casts it to the field's declared type, and wraps target.OnClick in a
 * DebouncingOnClickListener for clickable ids. unbind is the counterpart and nulls only the field
 * references, leaving the click listeners attached to the views. Four ids (qq_login, wechat_login,
 * weibo_login, bg_view) get a listener but no field.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class RegisteNextFragment$$ViewBinder<T extends RegisteNextFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its description string when the id is absent from the
   * source, so every listed id must exist in the inflated layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The listeners capture only the final target, so
    // reassigning this variable later does not change what earlier listeners call.
    View view;
    view = finder.findRequiredView(source, R.id.area, "field 'mArea'");
    target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
    view = finder.findRequiredView(source, R.id.userphone, "field 'mUserphone'");
    target.mUserphone = finder.castView(view, R.id.userphone, "field 'mUserphone'");
    view = finder.findRequiredView(source, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'");
    target.mUserVerificationCodeEdit = finder.castView(view, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'");
    view = finder.findRequiredView(source, R.id.verification_code_del, "field 'mVerificationCodeDel'");
    target.mVerificationCodeDel = finder.castView(view, R.id.verification_code_del, "field 'mVerificationCodeDel'");
    // The description names both the field and the method because this one view backs a field and
    // a click handler.
    view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode' and method 'OnClick'");
    target.mVerificationCode = finder.castView(view, R.id.verification_code, "field 'mVerificationCode'");
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances. A
    // second click on any debounced view, arriving before the re-enable post runs, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same OnClick, which picks its action by the clicked
        // view's id.
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'OnClick'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.use_password, "field 'mUsePassword' and method 'OnClick'");
    target.mUsePassword = finder.castView(view, R.id.use_password, "field 'mUsePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.username_del, "field 'mUsernameDel'");
    target.mUsernameDel = finder.castView(view, R.id.username_del, "field 'mUsernameDel'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.phone_layout, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.verification_layout, "field 'mVerificationLayout'");
    target.mVerificationLayout = finder.castView(view, R.id.verification_layout, "field 'mVerificationLayout'");
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    // The dividers are declared as plain View, so no cast is needed and the found view is assigned
    // directly.
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider2 = view;
    view = finder.findRequiredView(source, R.id.privacy_protocol, "field 'mProtocol' and method 'OnClick'");
    target.mProtocol = finder.castView(view, R.id.privacy_protocol, "field 'mProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_policy, "field 'mPrivacyPolicy' and method 'OnClick'");
    target.mPrivacyPolicy = finder.castView(view, R.id.privacy_policy, "field 'mPrivacyPolicy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_login_layout, "field 'mOrderLoginLayout'");
    target.mOrderLoginLayout = finder.castView(view, R.id.order_login_layout, "field 'mOrderLoginLayout'");
    // Click-only binding: no field receives this view, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.qq_login, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weibo_login, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The background view is bound only so a tap outside the inputs reaches OnClick.
    view = finder.findRequiredView(source, R.id.bg_view, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Nulls the sixteen view fields so the fragment stops referencing views after unbinding; the
   * four click-only views never had fields.
   */
  @Override
  public void unbind(T target) {
    target.mArea = null;
    target.mUserphone = null;
    target.mUserVerificationCodeEdit = null;
    target.mVerificationCodeDel = null;
    target.mVerificationCode = null;
    target.mFinish = null;
    target.mUsePassword = null;
    target.mTitle = null;
    target.mUsernameDel = null;
    target.mPhoneLayout = null;
    target.mVerificationLayout = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
    target.mProtocol = null;
    target.mPrivacyPolicy = null;
    target.mOrderLoginLayout = null;
  }
}
