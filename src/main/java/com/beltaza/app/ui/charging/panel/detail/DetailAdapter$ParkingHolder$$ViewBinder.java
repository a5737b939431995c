/*
 * Wires a ParkingHolder to its layout: bind stores the price_park and next views in mPricePark and
 * mNext, and unbind clears both.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class DetailAdapter$ParkingHolder$$ViewBinder<T extends DetailAdapter.ParkingHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field text if the id is missing or the view has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.price_park, "field 'mPricePark'");
    target.mPricePark = finder.castView(view, R.id.price_park, "field 'mPricePark'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
  }

  @Override public void unbind(T target) {
    target.mPricePark = null;
    target.mNext = null;
  }
}
