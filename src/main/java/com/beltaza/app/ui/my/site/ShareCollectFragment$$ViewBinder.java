/*
 * Assigns ShareCollectFragment's tab bar and pager from the layout by id. Both are required, so a
 * missing id fails at bind time. unbind clears both so the fragment holds no views afterward, and
 * no click listeners are set.
 */
package com.beltaza.app.ui.my.site;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

/**
 * Binds the tab bar and the pager of ShareCollectFragment.
 */
public class ShareCollectFragment$$ViewBinder<T extends com.beltaza.app.ui.my.site.ShareCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = (TabLayout) finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    target.mTab = null;
    target.mPager = null;
  }
}
