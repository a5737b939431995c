/*
 * Fills a coupon row holder's eight view fields from its item view and clears them again. bind
 * finds each id as a required view, casts it to the field's type and assigns it. None of these
 * views gets a listener here, because the adapter sets the row click per item. unbind nulls the
 * same eight fields.
 */
package com.beltaza.app.ui.my.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyCouponsAdapter$DataHolder$$ViewBinder<T extends MyCouponsAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string goes into the error ButterKnife raises when the id is absent, so the
    // row layout must contain all eight views.
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = (TextView) finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.use_condition1, "field 'use_condition1'");
    target.use_condition1 = (TextView) finder.castView(view, R.id.use_condition1, "field 'use_condition1'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.expiry_date, "field 'expiry_date'");
    target.expiry_date = (TextView) finder.castView(view, R.id.expiry_date, "field 'expiry_date'");
    view = finder.findRequiredView(source, R.id.use_plug, "field 'use_plug'");
    target.use_plug = (TextView) finder.castView(view, R.id.use_plug, "field 'use_plug'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    // type is the only ImageView; it holds the status badge that the adapter shows or hides.
    target.type = (ImageView) finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.linlay_left, "field 'linlay_left'");
    target.linlay_left = (LinearLayout) finder.castView(view, R.id.linlay_left, "field 'linlay_left'");
    view = finder.findRequiredView(source, R.id.coupon_item_layout, "field 'coupon_item_layout'");
    target.coupon_item_layout = (LinearLayout) finder.castView(view, R.id.coupon_item_layout, "field 'coupon_item_layout'");
  }

  @Override
  public void unbind(T target) {
    target.amount = null;
    target.use_condition1 = null;
    target.title = null;
    target.expiry_date = null;
    target.use_plug = null;
    target.type = null;
    target.linlay_left = null;
    target.coupon_item_layout = null;
  }
}
