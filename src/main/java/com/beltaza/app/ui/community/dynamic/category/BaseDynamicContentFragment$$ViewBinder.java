/*
 * Binds and releases the three views that BaseDynamicContentFragment reads through its annotated
 * fields. bind looks up each id in the inflated layout and fails if one is missing. It casts the
 * list and the refresh views to their field types. unbind sets all three fields back to null.
 */
package com.beltaza.app.ui.community.dynamic.category;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class BaseDynamicContentFragment$$ViewBinder<T extends BaseDynamicContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.location_stub, "field 'mLocationLayout'");
    target.mLocationLayout = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mLocationLayout = null;
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
