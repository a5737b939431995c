/*
 * Binds MyFriendsFragment's search entry, tab strip and pager from a layout source and nulls them
 * again on unbind.
 */
package com.beltaza.app.ui.my.followandfans;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyFriendsFragment$$ViewBinder<T extends MyFriendsFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The search entry is kept as a plain View, since the fragment only sets a click listener on
    // it.
    view = finder.findRequiredView(source, R.id.edit_query, "field 'mSearchEdit'");
    target.mSearchEdit = view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.indicator, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  /**
   * Nulling the fields keeps the fragment from holding views after they are released.
   */
  @Override public void unbind(T target) {
    target.mSearchEdit = null;
    target.mTabLayout = null;
    target.mPager = null;
  }
}
