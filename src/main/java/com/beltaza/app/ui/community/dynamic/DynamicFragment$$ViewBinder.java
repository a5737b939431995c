/*
 * Binds DynamicFragment's views: it looks up the tab strip and pager by id and assigns them to
 * mTab and mPager. unbind clears both.
 */
package com.beltaza.app.ui.community.dynamic;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

/**
 * Fills the tab strip and the pager of DynamicFragment.
 */
public class DynamicFragment$$ViewBinder<T extends DynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    // The view is cast to the field's own type, so a mismatched view under R.id.tab fails here.
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    // After this, updatePager sees mPager as null and does nothing.
    target.mTab = null;
    target.mPager = null;
  }
}
