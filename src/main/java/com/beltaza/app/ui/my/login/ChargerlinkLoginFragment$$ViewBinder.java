/*
 * Connects a ChargerlinkLoginFragment to the views of its inflated layout. bind looks up each view
 * by id in the given source, casts it to the type of the matching field and stores it on the
 * target. For the forget, login, protocol and bg_view views it also installs a click listener that
 * forwards to the target's onClick. unbind reverses only the field assignments. bind must run
 * after the layout exists, because every lookup is required.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class ChargerlinkLoginFragment$$ViewBinder<T extends com.beltaza.app.ui.my.login.ChargerlinkLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when the id is absent from source, and the quoted text names
   * the field or method in that failure message. castView likewise reports a view whose class does
   * not fit the field it is assigned to.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.area, "field 'mArea'");
    target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
    view = finder.findRequiredView(source, R.id.area_layout, "field 'mAreaLayout'");
    target.mAreaLayout = finder.castView(view, R.id.area_layout, "field 'mAreaLayout'");
    view = finder.findRequiredView(source, R.id.userName, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.userName, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.user_name_del, "field 'mUserNameDel'");
    target.mUserNameDel = finder.castView(view, R.id.user_name_del, "field 'mUserNameDel'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.password_del, "field 'mPasswordDel'");
    target.mPasswordDel = finder.castView(view, R.id.password_del, "field 'mPasswordDel'");
    view = finder.findRequiredView(source, R.id.forget, "field 'mForget' and method 'onClick'");
    target.mForget = finder.castView(view, R.id.forget, "field 'mForget'");
    // DebouncingOnClickListener passes a click on to doClick only when it does not follow another
    // click too closely, so a quick double tap reaches onClick once. The same holds for the other
    // three listeners below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onClick'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The divider fields are declared as plain View, so the found view is assigned directly
    // without a cast.
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider2 = view;
    view = finder.findRequiredView(source, R.id.protocol_radio, "field 'mProtocolRadio'");
    target.mProtocolRadio = finder.castView(view, R.id.protocol_radio, "field 'mProtocolRadio'");
    view = finder.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'onClick'");
    target.mProtocol = finder.castView(view, R.id.protocol, "field 'mProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // bg_view has no field on the fragment. It is looked up only to attach the click forwarder,
    // which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bg_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field set in bind so the fragment stops referencing the old views. The click
   * listeners attached in bind are left on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mArea = null;
    target.mAreaLayout = null;
    target.mUserName = null;
    target.mUserNameDel = null;
    target.mPassword = null;
    target.mPasswordDel = null;
    target.mForget = null;
    target.mContent = null;
    target.mLogin = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
    target.mProtocolRadio = null;
    target.mProtocol = null;
  }
}
