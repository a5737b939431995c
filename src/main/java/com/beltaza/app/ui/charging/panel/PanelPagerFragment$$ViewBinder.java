/*
 * Connects PanelPagerFragment to its layout. bind looks up the required tool_bar, tab and pager
 * views and stores them in mToolBar, mTab and mPager, in that order. unbind clears all three
 * fields.
 */
package com.beltaza.app.ui.charging.panel;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class PanelPagerFragment$$ViewBinder<T extends PanelPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.tool_bar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  /**
   * Called when the fragment's view is destroyed, so the three fields stop holding views that are
   * gone.
   */
  @Override
  public void unbind(T target) {
    target.mToolBar = null;
    target.mTab = null;
    target.mPager = null;
  }
}
