/*
 * Binds VerifyRecordPageFragment's views: it finds the TabLayout and ViewPager by id and stores
 * them in mTab and mPager. unbind sets both to null.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

/**
 * Binds the tab bar and the pager of VerifyRecordPageFragment.
 */
public class VerifyRecordPageFragment$$ViewBinder<T extends com.beltaza.app.ui.charging.panel.detail.VerifyRecordPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    // castView casts the found view to the field's type, so R.id.tab must be a TabLayout and
    // R.id.pager a ViewPager.
    target.mTab = (TabLayout) finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, neither field can be used until bind runs again.
    target.mTab = null;
    target.mPager = null;
  }
}
