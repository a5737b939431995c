/*
 * ButterKnife binder for MyCollectArticleFragment. bind looks up four views by id in the inflated
 * layout and stores them in the fragment's package-visible fields, and unbind sets those fields
 * back to null. bind has to run after the content view exists and before the fields are used.
 */
package com.beltaza.app.ui.my.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyCollectArticleFragment$$ViewBinder<T extends MyCollectArticleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the field if the id is missing. A layout
    // without any of these four views therefore fails here at bind time instead of causing a null
    // later.
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.cancel_collect, "field 'mCancelCollect'");
    target.mCancelCollect = (TextView) finder.castView(view, R.id.cancel_collect, "field 'mCancelCollect'");
    view = (View) finder.findRequiredView(source, R.id.ll_btns, "field 'mLlBtns'");
    target.mLlBtns = (LinearLayout) finder.castView(view, R.id.ll_btns, "field 'mLlBtns'");
  }

  /**
   * Clears only the references. Listeners set on these views in the fragment are left in place.
   */
  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCancelCollect = null;
    target.mLlBtns = null;
  }
}
