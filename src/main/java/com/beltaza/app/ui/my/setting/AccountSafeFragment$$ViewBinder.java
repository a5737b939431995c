/*
 * Connects AccountSafeFragment's view fields to the views of its inflated layout and sends their
 * clicks to its onClick. bind looks up each id in source, casts the view to the field's type and
 * stores it on target. It also attaches a debouncing click listener to the six clickable rows.
 * unbind clears the same fourteen fields, so the fields hold views only between a bind call and
 * the matching unbind.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class AccountSafeFragment$$ViewBinder<T extends com.beltaza.app.ui.my.setting.AccountSafeFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * The views are looked up one after another, and the single local view is reused for each
   * lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a layout that lacks any of these ids stops binding at that point. castView then
    // casts the view to the declared field type, for example user_phone_name to TextView.
    view = finder.findRequiredView(source, R.id.user_phone_name, "field 'mUserPhoneName'");
    target.mUserPhoneName = finder.castView(view, R.id.user_phone_name, "field 'mUserPhoneName'");
    view = finder.findRequiredView(source, R.id.user_phone_text, "field 'mUserPhoneText'");
    target.mUserPhoneText = finder.castView(view, R.id.user_phone_text, "field 'mUserPhoneText'");
    // The description names both the field and the method because this view also gets a listener.
    // The listener is set on view before view is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.bind_phone_info, "field 'mBindPhoneInfo' and method 'onClick'");
    target.mBindPhoneInfo = finder.castView(view, R.id.bind_phone_info, "field 'mBindPhoneInfo'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap opens one screen. All six listeners pass the clicked view to the same target.onClick,
    // which dispatches on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sns_bind_wechat_status, "field 'mSnsBindWechatStatus'");
    target.mSnsBindWechatStatus = finder.castView(view, R.id.sns_bind_wechat_status, "field 'mSnsBindWechatStatus'");
    view = finder.findRequiredView(source, R.id.sns_bind_wechat, "field 'mSnsBindWechat' and method 'onClick'");
    target.mSnsBindWechat = finder.castView(view, R.id.sns_bind_wechat, "field 'mSnsBindWechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sns_bind_weibo, "field 'mSnsBindWeibo' and method 'onClick'");
    target.mSnsBindWeibo = finder.castView(view, R.id.sns_bind_weibo, "field 'mSnsBindWeibo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sns_bind_qq, "field 'mSnsBindQq' and method 'onClick'");
    target.mSnsBindQq = finder.castView(view, R.id.sns_bind_qq, "field 'mSnsBindQq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sns_bind_qq_status, "field 'mSnsBindQqStatus'");
    target.mSnsBindQqStatus = finder.castView(view, R.id.sns_bind_qq_status, "field 'mSnsBindQqStatus'");
    view = finder.findRequiredView(source, R.id.sns_bind_weibo_status, "field 'mSnsBindWeiboStatus'");
    target.mSnsBindWeiboStatus = finder.castView(view, R.id.sns_bind_weibo_status, "field 'mSnsBindWeiboStatus'");
    view = finder.findRequiredView(source, R.id.reset_pwd, "field 'mResetPwd' and method 'onClick'");
    target.mResetPwd = finder.castView(view, R.id.reset_pwd, "field 'mResetPwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The car-certification views bound here get no listener, so only check_car_info below reacts
    // to clicks.
    view = finder.findRequiredView(source, R.id.certify_car, "field 'mCertifyCar'");
    target.mCertifyCar = finder.castView(view, R.id.certify_car, "field 'mCertifyCar'");
    view = finder.findRequiredView(source, R.id.car_logo_list, "field 'mCarLogoList'");
    target.mCarLogoList = finder.castView(view, R.id.car_logo_list, "field 'mCarLogoList'");
    view = finder.findRequiredView(source, R.id.certify_car_layout, "field 'mCertifyCarLayout'");
    target.mCertifyCarLayout = finder.castView(view, R.id.certify_car_layout, "field 'mCertifyCarLayout'");
    view = finder.findRequiredView(source, R.id.check_car_info, "field 'mCheckCarInfo' and method 'onClick'");
    target.mCheckCarInfo = finder.castView(view, R.id.check_car_info, "field 'mCheckCarInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Each field is set to null so target no longer holds views once they are released. The
   * listeners attached in bind are not removed here and stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mUserPhoneName = null;
    target.mUserPhoneText = null;
    target.mBindPhoneInfo = null;
    target.mSnsBindWechatStatus = null;
    target.mSnsBindWechat = null;
    target.mSnsBindWeibo = null;
    target.mSnsBindQq = null;
    target.mSnsBindQqStatus = null;
    target.mSnsBindWeiboStatus = null;
    target.mResetPwd = null;
    target.mCertifyCar = null;
    target.mCarLogoList = null;
    target.mCertifyCarLayout = null;
    target.mCheckCarInfo = null;
  }
}
