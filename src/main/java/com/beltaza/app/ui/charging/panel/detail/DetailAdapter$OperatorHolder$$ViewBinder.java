/*
 * Wires an OperatorHolder to its layout: bind stores six views found by id in the holder's fields,
 * and unbind sets those six fields back to null.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class DetailAdapter$OperatorHolder$$ViewBinder<T extends DetailAdapter.OperatorHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups are required: a missing id, or a view whose type does not match its field, makes
   * binding fail with the quoted field text.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.operator_layout, "field 'mOperatorLayout'");
    target.mOperatorLayout = finder.castView(view, R.id.operator_layout, "field 'mOperatorLayout'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.service_ask, "field 'mServiceAsk'");
    target.mServiceAsk = finder.castView(view, R.id.service_ask, "field 'mServiceAsk'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.charger_description, "field 'mChargerDescription'");
    target.mChargerDescription = finder.castView(view, R.id.charger_description, "field 'mChargerDescription'");
  }

  /**
   * Clears the same six fields bind set, so the holder no longer references the layout's views.
   */
  @Override public void unbind(T target) {
    target.mOperatorLayout = null;
    target.mIcon = null;
    target.mName = null;
    target.mServiceAsk = null;
    target.mDescription = null;
    target.mChargerDescription = null;
  }
}
