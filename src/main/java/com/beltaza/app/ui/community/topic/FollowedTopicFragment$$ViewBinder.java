/*
 * Binds a FollowedTopicFragment's refresh layout and recycler view by resource id, casting each to
 * its field type; ButterKnife's findRequiredView fails if either view is absent, and unbind clears
 * both fields so the fragment stops holding the views.
 */
package com.beltaza.app.ui.community.topic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FollowedTopicFragment$$ViewBinder<T extends com.beltaza.app.ui.community.topic.FollowedTopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_followed_news, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_followed_news, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_followed_topic, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_followed_topic, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
