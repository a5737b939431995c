/*
 * Fills the three text fields of a NearChargingPointAdapter.DataHolder from its item view, and
 * clears them again on unbind.
 */
package com.beltaza.app.ui.service.share;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class NearChargingPointAdapter$DataHolder$$ViewBinder<T extends NearChargingPointAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in the source and cast to the field's type. A missing id makes
   * the required lookup fail, and the quoted field name appears in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.type = null;
    target.address = null;
  }
}
