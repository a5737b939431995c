/*
 * Copies the refresh layout and the list view from an inflated view into an ActivitiesFragment's
 * fields by resource id, and clears both fields again on unbind.
 */
package com.beltaza.app.ui.community.topic;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.beltaza.app.R;

public class ActivitiesFragment$$ViewBinder<T extends ActivitiesFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id and then cast to the field's type; the quoted text names the
    // field in any failure report.
    view = finder.findRequiredView(source, R.id.refresh_topic_activity, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_topic_activity, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_topic_activity, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_topic_activity, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
