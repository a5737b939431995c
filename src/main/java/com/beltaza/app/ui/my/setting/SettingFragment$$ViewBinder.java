/*
 * Connects SettingFragment's views to its fields and click handler. Each findRequiredView looks up
 * a view by id in source, and castView stores it in the matching field. Six views get a
 * DebouncingOnClickListener that forwards the tapped view to target.OnClick. The black list row
 * gets only the click handler and no field, while my_block, system_block and call_us_layout are
 * stored without a handler. unbind nulls the eight fields.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so the error for a missing view says
    // which member needed it.
    view = finder.findRequiredView(source, R.id.base_info, "field 'mBaseInfo' and method 'OnClick'");
    target.mBaseInfo = finder.castView(view, R.id.base_info, "field 'mBaseInfo'");
    // DebouncingOnClickListener ignores a quick second tap on any bound view until the first click
    // has been handled, so a double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_block, "field 'mMyBlock'");
    target.mMyBlock = finder.castView(view, R.id.my_block, "field 'mMyBlock'");
    view = finder.findRequiredView(source, R.id.account_safe, "field 'mAccountSafe' and method 'OnClick'");
    target.mAccountSafe = finder.castView(view, R.id.account_safe, "field 'mAccountSafe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_setting, "field 'mCommonSetting' and method 'OnClick'");
    target.mCommonSetting = finder.castView(view, R.id.common_setting, "field 'mCommonSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.system_block, "field 'mSystemBlock'");
    target.mSystemBlock = finder.castView(view, R.id.system_block, "field 'mSystemBlock'");
    view = finder.findRequiredView(source, R.id.contact_us, "field 'mContactUs' and method 'OnClick'");
    target.mContactUs = finder.castView(view, R.id.contact_us, "field 'mContactUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.call_us_layout, "field 'mCallUsLayout'");
    target.mCallUsLayout = finder.castView(view, R.id.call_us_layout, "field 'mCallUsLayout'");
    view = finder.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'OnClick'");
    target.mLogout = finder.castView(view, R.id.logout, "field 'mLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // black_list_layout has no field, so only its click is wired and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.black_list_layout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Clears the eight field references; the click listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.mBaseInfo = null;
    target.mMyBlock = null;
    target.mAccountSafe = null;
    target.mCommonSetting = null;
    target.mSystemBlock = null;
    target.mContactUs = null;
    target.mCallUsLayout = null;
    target.mLogout = null;
  }
}
