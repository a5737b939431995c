/*
 * Fills DataHolder's mName from the name id, failing at bind time if the row layout lacks it, and
 * clears it on unbind.
 */
package com.beltaza.app.ui.charging.list;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class LabelsAdapter$DataHolder$$ViewBinder<T extends com.beltaza.app.ui.charging.list.LabelsAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
  }

  @Override
  public void unbind(T target) {
    target.mName = null;
  }
}
