/*
 * Wires a CKHolder to its layout: bind stores the two views found by id in the holder's fields,
 * and unbind sets both back to null.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class DetailAdapter$CKHolder$$ViewBinder<T extends DetailAdapter.CKHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field text if the id is missing, and castView fails the same
   * way when the view's type does not match the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.support_car_list, "field 'mSupportCarList'");
    target.mSupportCarList = finder.castView(view, R.id.support_car_list, "field 'mSupportCarList'");
    view = finder.findRequiredView(source, R.id.more_support_car, "field 'mMoreSupportCar'");
    target.mMoreSupportCar = finder.castView(view, R.id.more_support_car, "field 'mMoreSupportCar'");
  }

  @Override public void unbind(T target) {
    target.mSupportCarList = null;
    target.mMoreSupportCar = null;
  }
}
