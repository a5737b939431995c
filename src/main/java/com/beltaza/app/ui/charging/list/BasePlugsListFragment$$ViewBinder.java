/*
 * Fills the eight view fields of BasePlugsListFragment from their ids: the list, the refresh
 * layout, the filter layout, three view stubs and two frame containers. Unbind sets them all to
 * null. Every lookup uses findRequiredView, so a layout lacking any of these ids fails at bind
 * time, naming the missing field. castView assigns each found view to the field's declared type,
 * so a matching id that belongs to a different widget class also fails here rather than later in
 * use.
 */
package com.beltaza.app.ui.charging.list;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class BasePlugsListFragment$$ViewBinder<T extends com.beltaza.app.ui.charging.list.BasePlugsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Order does not matter between lookups; each pair finds the view and then stores it in its
    // own field.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.filter_layout, "field 'mFilterLayout'");
    target.mFilterLayout = finder.castView(view, R.id.filter_layout, "field 'mFilterLayout'");
    view = finder.findRequiredView(source, R.id.status_stub, "field 'mStatusStub'");
    target.mStatusStub = finder.castView(view, R.id.status_stub, "field 'mStatusStub'");
    view = finder.findRequiredView(source, R.id.scan_stub, "field 'mScanStub'");
    target.mScanStub = finder.castView(view, R.id.scan_stub, "field 'mScanStub'");
    view = finder.findRequiredView(source, R.id.filter_container, "field 'mFilterContainer'");
    target.mFilterContainer = finder.castView(view, R.id.filter_container, "field 'mFilterContainer'");
    view = finder.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
    target.mListContainer = finder.castView(view, R.id.list_container, "field 'mListContainer'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.mLoadingLayout = finder.castView(view, R.id.loading_layout, "field 'mLoadingLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling all eight fields lets the old view tree be released while the fragment instance
    // stays alive.
    target.mList = null;
    target.mRefreshLayout = null;
    target.mFilterLayout = null;
    target.mStatusStub = null;
    target.mScanStub = null;
    target.mFilterContainer = null;
    target.mListContainer = null;
    target.mLoadingLayout = null;
  }
}
