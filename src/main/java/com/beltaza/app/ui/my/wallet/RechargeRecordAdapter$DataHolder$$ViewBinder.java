/*
 * Binds the eight view fields of a recharge record row holder to views found by id in the inflated
 * row, and clears them again. bind looks up each view as required through the Finder, casts it to
 * the field's declared type and stores it on the holder; unbind sets the same eight fields back to
 * null.
 */
package com.beltaza.app.ui.my.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class RechargeRecordAdapter$DataHolder$$ViewBinder<T extends RechargeRecordAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name passed with each id is only the description ButterKnife reports when a
    // required view is absent or cannot be cast.
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.recordName, "field 'mRecordName'");
    target.mRecordName = finder.castView(view, R.id.recordName, "field 'mRecordName'");
    view = finder.findRequiredView(source, R.id.payName, "field 'mPayName'");
    target.mPayName = finder.castView(view, R.id.payName, "field 'mPayName'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.trade_date, "field 'mTradeDate'");
    target.mTradeDate = finder.castView(view, R.id.trade_date, "field 'mTradeDate'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.status_layout, "field 'mStatusLayout'");
    target.mStatusLayout = finder.castView(view, R.id.status_layout, "field 'mStatusLayout'");
    view = finder.findRequiredView(source, R.id.item_center, "field 'mItemCenter'");
    target.mItemCenter = finder.castView(view, R.id.item_center, "field 'mItemCenter'");
  }

  /**
   * Nulling each bound field drops the holder's references to the row's views. Any field added to
   * bind must be cleared here as well.
   */
  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mRecordName = null;
    target.mPayName = null;
    target.mContentLayout = null;
    target.mTradeDate = null;
    target.mAmount = null;
    target.mStatusLayout = null;
    target.mItemCenter = null;
  }
}
