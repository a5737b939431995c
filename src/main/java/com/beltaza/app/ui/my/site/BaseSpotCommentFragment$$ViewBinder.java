/*
 * Binds BaseSpotCommentFragment's list and swipe-refresh views by id, throwing at bind time if
 * either id is missing from the layout, and nulls both fields again in unbind.
 */
package com.beltaza.app.ui.my.site;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class BaseSpotCommentFragment$$ViewBinder<T extends com.beltaza.app.ui.my.site.BaseSpotCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * After this runs, mRefreshLayout is null, which the fragment's stopRefresh checks for when a
   * reply arrives late.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
