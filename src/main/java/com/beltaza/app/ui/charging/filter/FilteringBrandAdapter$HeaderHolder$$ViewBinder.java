/*
 * Binds the header TextView of a sticky brand-list header into HeaderHolder, which needs
 * R.id.header in the bound view, and nulls it on unbind.
 */
package com.beltaza.app.ui.charging.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FilteringBrandAdapter$HeaderHolder$$ViewBinder<T extends FilteringBrandAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
  }

  @Override
  public void unbind(T target) {
    target.header = null;
  }
}
