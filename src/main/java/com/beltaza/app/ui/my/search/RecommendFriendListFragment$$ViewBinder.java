/*
 * Binds the recommended-friends fragment's list and refresh layout from the inflated view by
 * resource id, and clears both fields on unbind.
 */
package com.beltaza.app.ui.my.search;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class RecommendFriendListFragment$$ViewBinder<T extends com.beltaza.app.ui.my.search.RecommendFriendListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws if the id is absent, naming the field in its message.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields drops the fragment's hold on the old view hierarchy.
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
