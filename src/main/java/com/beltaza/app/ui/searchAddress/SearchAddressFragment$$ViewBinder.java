/*
 * Fills a SearchAddressFragment's refresh layout and list fields from its view by id.
 * findRequiredView fails if either view is absent. unbind sets both fields back to null so the
 * fragment drops its view references.
 */
package com.beltaza.app.ui.searchAddress;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchAddressFragment$$ViewBinder<T extends SearchAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mList = null;
  }
}
