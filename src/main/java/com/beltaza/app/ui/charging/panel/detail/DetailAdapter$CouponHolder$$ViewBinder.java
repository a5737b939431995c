/*
 * Wires a CouponHolder to its layout: bind stores the icon, text and coupon_layout views found by
 * id in the holder's fields, and unbind nulls all three.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class DetailAdapter$CouponHolder$$ViewBinder<T extends DetailAdapter.CouponHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view whose type differs from its field, makes the lookup fail with the
   * quoted field text.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.coupon_layout, "field 'mCouponLayout'");
    target.mCouponLayout = finder.castView(view, R.id.coupon_layout, "field 'mCouponLayout'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mText = null;
    target.mCouponLayout = null;
  }
}
