/*
 * Binds the brand adapter's empty-state holder for ButterKnife by finding the required setting
 * text view by id and assigning it; unbind sets that field back to null.
 */
package com.beltaza.app.ui.charging.filter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FilteringLabelAdapterBrand$EmptyHolder$$ViewBinder<T extends FilteringLabelAdapterBrand.EmptyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting, "field 'setting'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'");
  }

  @Override public void unbind(T target) {
    target.setting = null;
  }
}
