/*
 * Binds BalanceDetailFragment's refresh layout and list fields to its layout. bind finds each
 * required view in the source, throws through ButterKnife's finder when one is missing, and casts
 * it into the field. unbind sets both fields back to null.
 */
package com.beltaza.app.ui.my.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class BalanceDetailFragment$$ViewBinder<T extends BalanceDetailFragment> implements ButterKnife.ViewBinder<T> {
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
    // Clearing the fields releases the fragment's hold on views that are no longer bound.
    target.mRefreshLayout = null;
    target.mList = null;
  }
}
