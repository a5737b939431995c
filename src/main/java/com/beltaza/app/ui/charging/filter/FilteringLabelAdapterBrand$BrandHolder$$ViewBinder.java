/*
 * Binds a brand label holder for ButterKnife: bind assigns the required name text view and delete
 * view found by id, and unbind clears both. A missing id makes findRequiredView fail with the
 * quoted description.
 */
package com.beltaza.app.ui.charging.filter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FilteringLabelAdapterBrand$BrandHolder$$ViewBinder<T extends FilteringLabelAdapterBrand.BrandHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = view;
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.delete = null;
  }
}
