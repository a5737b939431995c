/*
 * Connects a RegisteFragment to its inflated layout. bind looks up each required view by id and
 * casts it into the matching field of the target. For the clickable views it also installs a
 * debounced listener that forwards every click to the target's single OnClick method, which
 * branches on the view id. unbind later clears the same fields. bind must run before the fragment
 * touches any of these fields, and the finder and source decide where each lookup happens.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * The type parameter lets this binder serve RegisteFragment and any subclass, since it only writes
 * fields and calls OnClick declared there.
 */
public class RegisteFragment$$ViewBinder<T extends RegisteFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here with the quoted
   * text naming the field or method, instead of leaving a null field behind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The listener blocks capture target, not view, so
    // reassigning it does not change where earlier listeners forward.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.area, "field 'mArea' and method 'OnClick'");
    target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap on the area label reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The divider is kept as a plain View, so no cast is needed; the fragment only changes its
    // background colour.
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.userphone, "field 'mUserPhone'");
    target.mUserPhone = finder.castView(view, R.id.userphone, "field 'mUserPhone'");
    view = finder.findRequiredView(source, R.id.username_del, "field 'mUsernameDel'");
    target.mUsernameDel = finder.castView(view, R.id.username_del, "field 'mUsernameDel'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.phone_layout, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.registe, "field 'mRegiste' and method 'OnClick'");
    target.mRegiste = finder.castView(view, R.id.registe, "field 'mRegiste'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fast_register, "field 'mFastRegister' and method 'OnClick'");
    target.mFastRegister = finder.castView(view, R.id.fast_register, "field 'mFastRegister'");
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
    view = finder.findRequiredView(source, R.id.wechat_login, "field 'mWechatLogin' and method 'OnClick'");
    target.mWechatLogin = finder.castView(view, R.id.wechat_login, "field 'mWechatLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_login, "field 'mQqLogin' and method 'OnClick'");
    target.mQqLogin = finder.castView(view, R.id.qq_login, "field 'mQqLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weibo_login, "field 'mWeiboLogin' and method 'OnClick'");
    target.mWeiboLogin = finder.castView(view, R.id.weibo_login, "field 'mWeiboLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The protocol radio gets a forwarding listener here too. A view holds a single click
    // listener, so whichever setOnClickListener call runs last on it is the one that stays.
    view = finder.findRequiredView(source, R.id.protocol_radio, "field 'mProtocolRadio' and method 'OnClick'");
    target.mProtocolRadio = finder.castView(view, R.id.protocol_radio, "field 'mProtocolRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.protocol_desc, "field 'mProtocolDesc'");
    target.mProtocolDesc = finder.castView(view, R.id.protocol_desc, "field 'mProtocolDesc'");
    view = finder.findRequiredView(source, R.id.protocol_link, "field 'mProtocolLink' and method 'OnClick'");
    target.mProtocolLink = finder.castView(view, R.id.protocol_link, "field 'mProtocolLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.protocol_and, "field 'mProtocolAnd'");
    target.mProtocolAnd = finder.castView(view, R.id.protocol_and, "field 'mProtocolAnd'");
    view = finder.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'OnClick'");
    target.mProtocol = finder.castView(view, R.id.protocol, "field 'mProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_login_layout, "field 'mOrderLoginLayout'");
    target.mOrderLoginLayout = finder.castView(view, R.id.order_login_layout, "field 'mOrderLoginLayout'");
    // The background view gets a click handler but no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.bg_view, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Clears every field set in bind so the fragment no longer holds its views; the click listeners
   * stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mArea = null;
    target.mDivider1 = null;
    target.mUserPhone = null;
    target.mUsernameDel = null;
    target.mPhoneLayout = null;
    target.mRegiste = null;
    target.mFastRegister = null;
    target.mUsePassword = null;
    target.mWechatLogin = null;
    target.mQqLogin = null;
    target.mWeiboLogin = null;
    target.mProtocolRadio = null;
    target.mProtocolDesc = null;
    target.mProtocolLink = null;
    target.mProtocolAnd = null;
    target.mProtocol = null;
    target.mOrderLoginLayout = null;
  }
}
