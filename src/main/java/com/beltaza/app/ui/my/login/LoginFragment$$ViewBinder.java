/*
 * Connects the login screen's views to a LoginFragment instance. bind looks up each view by id in
 * the inflated layout, stores it in the matching field of the target and routes taps on the login,
 * more, forget and register views to the target's single onClick. unbind clears those same fields
 * so the fragment no longer holds its views.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. A view missing from the layout makes findRequiredView
    // fail, and the quoted text names the field or method that needed it.
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.smaill_icon, "field 'mSmallIcon'");
    target.mSmallIcon = finder.castView(view, R.id.smaill_icon, "field 'mSmallIcon'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.nickname, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassEdit'");
    target.mPassEdit = finder.castView(view, R.id.password, "field 'mPassEdit'");
    view = finder.findRequiredView(source, R.id.password_layout, "field 'mPasswordLayout'");
    // The password row and the divider are kept as plain View, so no cast is needed.
    target.mPasswordLayout = view;
    view = finder.findRequiredView(source, R.id.password_del, "field 'mPasswordDel'");
    target.mPasswordDel = finder.castView(view, R.id.password_del, "field 'mPasswordDel'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onClick'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    // DebouncingOnClickListener filters repeated taps, which keeps a double tap from starting two
    // logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider1 = view;
    // More, forget and register only get click handlers. No field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the eight fields set in bind are cleared. The click listeners stay on the views, which
    // are dropped along with the layout.
    target.mIcon = null;
    target.mSmallIcon = null;
    target.mNickName = null;
    target.mPassEdit = null;
    target.mPasswordLayout = null;
    target.mPasswordDel = null;
    target.mLogin = null;
    target.mDivider1 = null;
  }
}
