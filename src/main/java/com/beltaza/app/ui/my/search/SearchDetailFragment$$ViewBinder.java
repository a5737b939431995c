/*
 * Binds the search-detail fragment's heading text, result list, refresh layout and content
 * container from the inflated view, and clears all four fields on unbind. Each view is required,
 * so a layout missing any of these ids makes bind throw with the field named in the message.
 */
package com.beltaza.app.ui.my.search;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchDetailFragment$$ViewBinder<T extends com.beltaza.app.ui.my.search.SearchDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    // mContentLayout is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the destroyed view hierarchy.
    target.tips = null;
    target.mList = null;
    target.mRefreshLayout = null;
    target.mContentLayout = null;
  }
}
