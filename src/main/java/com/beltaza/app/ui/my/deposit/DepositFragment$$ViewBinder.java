/*
 * Connects the deposit screen's layout to a DepositFragment: bind looks up each id in source,
 * casts it to the field's type where that type is narrower than View, and stores it on the target.
 * Five ids get debounced click listeners, and all of them forward to target.onClick, which tells
 * them apart by view id. unbind only clears the ten fields.
 */
package com.beltaza.app.ui.my.deposit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class DepositFragment$$ViewBinder<T extends DepositFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view missing from the layout makes findRequiredView fail, and the text passed
    // here names the field in that failure.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.<ImageView>castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mtips'");
    target.mtips = finder.<TextView>castView(view, R.id.tips, "field 'mtips'");
    view = finder.findRequiredView(source, R.id.wx_image, "field 'mWxImage'");
    target.mWxImage = finder.<ImageView>castView(view, R.id.wx_image, "field 'mWxImage'");
    view = finder.findRequiredView(source, R.id.zfb_image, "field 'mZfbImage'");
    target.mZfbImage = finder.<ImageView>castView(view, R.id.zfb_image, "field 'mZfbImage'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.<TextView>castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.marsk, "field 'mMarsk'");
    // mMarsk and the three option layouts are plain View fields, so they are stored without
    // castView.
    target.mMarsk = view;
    // what_is_deposit is both a bound field and a click target, hence the combined description.
    view = finder.findRequiredView(source, R.id.what_is_deposit, "field 'whatIsDeposit' and method 'onClick'");
    target.whatIsDeposit = finder.<TextView>castView(view, R.id.what_is_deposit, "field 'whatIsDeposit'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.option_pay, "field 'mPayLayout'");
    target.mPayLayout = view;
    view = finder.findRequiredView(source, R.id.option_refound, "field 'mRefoundLayout'");
    target.mRefoundLayout = view;
    view = finder.findRequiredView(source, R.id.option_refounding, "field 'mRefoundingLayout'");
    target.mRefoundingLayout = view;
    // These four ids are click targets only; no field keeps them, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_pay_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.zfb_pay_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.refound, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Click listeners stay on the views; only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mtips = null;
    target.mWxImage = null;
    target.mZfbImage = null;
    target.mAmount = null;
    target.mMarsk = null;
    target.whatIsDeposit = null;
    target.mPayLayout = null;
    target.mRefoundLayout = null;
    target.mRefoundingLayout = null;
  }
}
