/*
 * Binds the news fragment's recycler view, swipe-refresh layout, delete-selected button and button
 * bar from its inflated layout, and releases them on unbind.
 */
package com.beltaza.app.ui.my.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyCollectNewsFragment$$ViewBinder<T extends MyCollectNewsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * All four views are required, so the layout must contain each id or binding fails with the
   * field's name in the message. castView narrows each view to its field's type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.cancel_collect, "field 'mCancelCollect'");
    target.mCancelCollect = finder.castView(view, R.id.cancel_collect, "field 'mCancelCollect'");
    view = finder.findRequiredView(source, R.id.ll_btns, "field 'mLlBtns'");
    target.mLlBtns = finder.castView(view, R.id.ll_btns, "field 'mLlBtns'");
  }

  /**
   * Clears the four view references so none of them outlives the fragment's view.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCancelCollect = null;
    target.mLlBtns = null;
  }
}
