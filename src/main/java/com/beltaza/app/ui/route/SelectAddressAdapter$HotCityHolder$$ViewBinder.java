/*
 * Fills HotCityHolder's title TextView and nested RecyclerView from R.id.title and R.id.list, both
 * required and cast to the field types; unbind drops both references.
 */
package com.beltaza.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SelectAddressAdapter$HotCityHolder$$ViewBinder<T extends SelectAddressAdapter.HotCityHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // This nested list is the one HotCityHolder later gives a grid layout and adapter.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mList = null;
  }
}
