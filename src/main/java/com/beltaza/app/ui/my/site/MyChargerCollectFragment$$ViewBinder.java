/*
 * Binds the charger-favourites fragment's four view fields from a source view and clears them
 * again. bind looks up each id as a required view and casts it to the field's type, while unbind
 * sets all four fields to null.
 */
package com.beltaza.app.ui.my.site;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyChargerCollectFragment$$ViewBinder<T extends com.beltaza.app.ui.my.site.MyChargerCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.cancel_collect_layout, "field 'mCancelLayout'");
    // The cancel layout is kept as a plain View, so no cast is needed; only its visibility is
    // used.
    target.mCancelLayout = view;
    view = finder.findRequiredView(source, R.id.cancel_collect, "field 'mCancel'");
    target.mCancel = (TextView) finder.castView(view, R.id.cancel_collect, "field 'mCancel'");
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
    target.mRefreshLayout = null;
    target.mCancelLayout = null;
    target.mCancel = null;
  }
}
