/*
 * Copies the refresh layout and the list view of an AllTopicFragment from an inflated view into
 * its fields by resource id, and clears both fields on unbind.
 */
package com.beltaza.app.ui.community.topic;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.beltaza.app.R;

public class AllTopicFragment$$ViewBinder<T extends AllTopicFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is by id and is followed by a cast to the field's type; the quoted text names
    // the field in any failure report.
    view = finder.findRequiredView(source, R.id.refresh_all_topic, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_all_topic, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_all_topic, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_all_topic, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
