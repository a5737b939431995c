/*
 * Butter Knife view binder for DepositDetailFragment. bind looks up the swipe-refresh layout and
 * the recycler view in the source and assigns them to the fragment's package-visible fields; the
 * quoted field names are only used in the error raised when a required view is missing.
 */
package com.beltaza.app.ui.my.deposit;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class DepositDetailFragment$$ViewBinder<T extends DepositDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields stops the fragment from holding its views after they are unbound.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
