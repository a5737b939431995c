/*
 * Binds FollowUsersFragment's views: it stores the swipe refresh layout and the user list in the
 * fragment. Because the type parameter extends FollowUsersFragment, the same binding serves its
 * subclasses. unbind clears both fields.
 */
package com.beltaza.app.ui.community.topic.fans;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

/**
 * Looks up the refresh layout and list of FollowUsersFragment (and so of its subclasses) by id.
 */
public class FollowUsersFragment$$ViewBinder<T extends FollowUsersFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    // The SwipeRefreshLayout is taken from R.id.refresh_layout, and R.id.list below fills
    // mRecyclerView.
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets stopRefresh see a null mRefreshLayout after the view is gone.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
