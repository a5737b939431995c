/*
 * Binds the required empty-hint TextView (R.id.empty) into HistoryHeadHolder.mEmpty through the
 * ButterKnife finder, which fails if the view is absent; unbind nulls the field so the holder
 * drops the view.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SelectAddressAdapter$HistoryHeadHolder$$ViewBinder<T extends SelectAddressAdapter.HistoryHeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
  }

  @Override public void unbind(T target) {
    target.mEmpty = null;
  }
}
