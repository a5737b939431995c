/*
 * Binds the pay screen's views to the matching fields of a PayFragment and routes clicks on its
 * interactive views back to that fragment. bind looks up each view by id under the given source,
 * casts it to the field's type and stores it on the target. The six clickable views (coupon check,
 * coupon amount, wallet check, both third-party pay options and the confirm button) also get a
 * debounced listener that calls target.onClick. unbind clears the same eighteen fields, so the
 * fragment must not touch them between unbind and the next bind.
 */
package com.beltaza.app.ui.my.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * The target fields are written directly, so they must stay visible to this package (not private)
 * and keep the names and view types used here.
 */
public class PayFragment$$ViewBinder<T extends PayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; a listener is attached right after the lookup it
    // belongs to, before the next lookup replaces this reference.
    View view;
    view = finder.findRequiredView(source, R.id.total_money, "field 'mTotalMoney'");
    target.mTotalMoney = finder.castView(view, R.id.total_money, "field 'mTotalMoney'");
    view = finder.findRequiredView(source, R.id.money_layout, "field 'mMoneyLayout'");
    target.mMoneyLayout = finder.castView(view, R.id.money_layout, "field 'mMoneyLayout'");
    // The description names both the field and the click method because this view also receives a
    // listener below.
    view = finder.findRequiredView(source, R.id.coupon_check, "field 'mCouponCheck' and method 'onClick'");
    target.mCouponCheck = finder.castView(view, R.id.coupon_check, "field 'mCouponCheck'");
    // Butter Knife's debouncing listener drops clicks that arrive before the current click has
    // been handled, which keeps a fast double tap from running onClick twice. The fragment's
    // onClick then branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_pay_tips, "field 'mCouponPayTips'");
    target.mCouponPayTips = finder.castView(view, R.id.coupon_pay_tips, "field 'mCouponPayTips'");
    view = finder.findRequiredView(source, R.id.coupon_check_layout, "field 'mCouponCheckLayout'");
    target.mCouponCheckLayout = finder.castView(view, R.id.coupon_check_layout, "field 'mCouponCheckLayout'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'mCouponMoney' and method 'onClick'");
    target.mCouponMoney = finder.castView(view, R.id.coupon_money, "field 'mCouponMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_pay_layout, "field 'mCouponPayLayout'");
    target.mCouponPayLayout = finder.castView(view, R.id.coupon_pay_layout, "field 'mCouponPayLayout'");
    view = finder.findRequiredView(source, R.id.wallet_check, "field 'mWalletCheck' and method 'onClick'");
    target.mWalletCheck = finder.castView(view, R.id.wallet_check, "field 'mWalletCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.use_balance, "field 'mUseBalance'");
    target.mUseBalance = finder.castView(view, R.id.use_balance, "field 'mUseBalance'");
    view = finder.findRequiredView(source, R.id.balance_tips, "field 'mBalanceTips'");
    target.mBalanceTips = finder.castView(view, R.id.balance_tips, "field 'mBalanceTips'");
    view = finder.findRequiredView(source, R.id.balance_pay, "field 'mBalancePay'");
    target.mBalancePay = finder.castView(view, R.id.balance_pay, "field 'mBalancePay'");
    view = finder.findRequiredView(source, R.id.balance_pay_layout, "field 'mBalancePayLayout'");
    target.mBalancePayLayout = finder.castView(view, R.id.balance_pay_layout, "field 'mBalancePayLayout'");
    view = finder.findRequiredView(source, R.id.last_pay, "field 'mLastPay'");
    target.mLastPay = finder.castView(view, R.id.last_pay, "field 'mLastPay'");
    view = finder.findRequiredView(source, R.id.last_pay_layout, "field 'mLastPayLayout'");
    target.mLastPayLayout = finder.castView(view, R.id.last_pay_layout, "field 'mLastPayLayout'");
    view = finder.findRequiredView(source, R.id.pay_way_wx, "field 'mPayWayWx' and method 'onClick'");
    target.mPayWayWx = finder.castView(view, R.id.pay_way_wx, "field 'mPayWayWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_way_zfb, "field 'mPayWayZfb' and method 'onClick'");
    target.mPayWayZfb = finder.castView(view, R.id.pay_way_zfb, "field 'mPayWayZfb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.third_pay_layout, "field 'mThirdPayLayout'");
    target.mThirdPayLayout = finder.castView(view, R.id.third_pay_layout, "field 'mThirdPayLayout'");
    view = finder.findRequiredView(source, R.id.confirm_pay, "field 'mConfirmPay' and method 'onClick'");
    target.mConfirmPay = finder.castView(view, R.id.confirm_pay, "field 'mConfirmPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTotalMoney = null;
    target.mMoneyLayout = null;
    target.mCouponCheck = null;
    target.mCouponPayTips = null;
    target.mCouponCheckLayout = null;
    target.mCouponMoney = null;
    target.mCouponPayLayout = null;
    target.mWalletCheck = null;
    target.mUseBalance = null;
    target.mBalanceTips = null;
    target.mBalancePay = null;
    target.mBalancePayLayout = null;
    target.mLastPay = null;
    target.mLastPayLayout = null;
    target.mPayWayWx = null;
    target.mPayWayZfb = null;
    target.mThirdPayLayout = null;
    target.mConfirmPay = null;
  }
}
