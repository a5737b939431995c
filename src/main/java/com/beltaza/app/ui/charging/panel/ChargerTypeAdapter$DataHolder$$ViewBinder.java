package com.beltaza.app.ui.charging.panel;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChargerTypeAdapter$DataHolder$$ViewBinder<T extends ChargerTypeAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // item_charger_type must define R.id.name; a missing view fails the bind.
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view reference on unbind.
    target.mName = null;
  }
}
