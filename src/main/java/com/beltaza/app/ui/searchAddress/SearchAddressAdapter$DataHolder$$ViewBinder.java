/*
 * Wires a result row's views into a SearchAddressAdapter.DataHolder. bind finds the title and
 * address TextViews and the left flag view by id and stores them in the holder's fields.
 * findRequiredView fails when a view is missing. unbind nulls all three fields so the holder keeps
 * no view references.
 */
package com.beltaza.app.ui.searchAddress;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchAddressAdapter$DataHolder$$ViewBinder<T extends SearchAddressAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.flag_left, "field 'mFlag'");
    target.mFlag = view;
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mAddress = null;
    target.mFlag = null;
  }
}
