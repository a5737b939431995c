/*
 * Attaches the views of a ChargerInfoFragmentBT to its fields once its layout exists, and detaches
 * them again. bind looks up each view by id in the source, casts it to the field's type and
 * assigns it. The unlock, charge and stop buttons also get a click listener that forwards to the
 * fragment's single onClick, which tells the buttons apart by view id. unbind sets the same fields
 * back to null.
 */
package com.beltaza.app.ui.charging.charger;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class ChargerInfoFragmentBT$$ViewBinder<T extends com.beltaza.app.ui.charging.charger.ChargerInfoFragmentBT> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source and puts the quoted description in the
   * message, so every id listed here must exist in the inflated layout. castView checks the found
   * view against the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_toll, "field 'mTextToll'");
    target.mTextToll = finder.castView(view, R.id.text_toll, "field 'mTextToll'");
    view = finder.findRequiredView(source, R.id.layout_payment, "field 'mLayoutPayment'");
    target.mLayoutPayment = finder.castView(view, R.id.layout_payment, "field 'mLayoutPayment'");
    view = finder.findRequiredView(source, R.id.text_extra, "field 'mTextExtra'");
    target.mTextExtra = finder.castView(view, R.id.text_extra, "field 'mTextExtra'");
    view = finder.findRequiredView(source, R.id.layout_extra, "field 'mLayoutExtra'");
    target.mLayoutExtra = finder.castView(view, R.id.layout_extra, "field 'mLayoutExtra'");
    view = finder.findRequiredView(source, R.id.text_unlock_hint, "field 'mTextUnlockHint'");
    target.mTextUnlockHint = finder.castView(view, R.id.text_unlock_hint, "field 'mTextUnlockHint'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.btn_unlock, "field 'mBtnUnlock' and method 'onClick'");
    target.mBtnUnlock = finder.castView(view, R.id.btn_unlock, "field 'mBtnUnlock'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a rapid
    // double tap reaches onClick only once. p0 is the tapped view, and onClick uses its id to pick
    // the button.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_charge, "field 'mBtnCharge' and method 'onClick'");
    target.mBtnCharge = finder.castView(view, R.id.btn_charge, "field 'mBtnCharge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_stop, "field 'mBtnStop' and method 'onClick'");
    target.mBtnStop = finder.castView(view, R.id.btn_stop, "field 'mBtnStop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    target.mBottom = finder.castView(view, R.id.bottom, "field 'mBottom'");
  }

  /**
   * Nulls exactly the ten fields that bind set; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTextToll = null;
    target.mLayoutPayment = null;
    target.mTextExtra = null;
    target.mLayoutExtra = null;
    target.mTextUnlockHint = null;
    target.mScrollView = null;
    target.mBtnUnlock = null;
    target.mBtnCharge = null;
    target.mBtnStop = null;
    target.mBottom = null;
  }
}
