/*
 * Connects a ChargingOrderItemFragment to its inflated layout. bind looks up each required view id
 * in the source through the ButterKnife Finder, casts it to the type of the matching field and
 * stores it on the target. It also wires the stop-charging view's clicks to the fragment's
 * onClick. unbind clears the same fields, so the fragment holds no view references afterwards.
 * bind must run before the fragment touches any of these fields, since they stay null until then
 * and are null again after unbind.
 */
package com.beltaza.app.ui.my.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * The binder is generic over the fragment type, so subclasses of ChargingOrderItemFragment can
 * share it. It writes the fields directly, so they must stay non-private and in this package.
 */
public class ChargingOrderItemFragment$$ViewBinder<T extends ChargingOrderItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each field is found and then cast in two
    // steps, and the description strings are what the Finder reports when a view is missing or has
    // the wrong type.
    View view;
    // findRequiredView fails instead of returning null, so every id used here must exist in the
    // layout the fragment inflates.
    view = finder.findRequiredView(source, R.id.charge_date, "field 'mChargeDate'");
    target.mChargeDate = finder.castView(view, R.id.charge_date, "field 'mChargeDate'");
    view = finder.findRequiredView(source, R.id.charge_time_length, "field 'mChargeTimeLength'");
    target.mChargeTimeLength = finder.castView(view, R.id.charge_time_length, "field 'mChargeTimeLength'");
    view = finder.findRequiredView(source, R.id.charge_time_layout, "field 'mChargeTimeLayout'");
    target.mChargeTimeLayout = finder.castView(view, R.id.charge_time_layout, "field 'mChargeTimeLayout'");
    view = finder.findRequiredView(source, R.id.areaName, "field 'mAreaName'");
    target.mAreaName = finder.castView(view, R.id.areaName, "field 'mAreaName'");
    view = finder.findRequiredView(source, R.id.parkNo, "field 'mParkNo'");
    target.mParkNo = finder.castView(view, R.id.parkNo, "field 'mParkNo'");
    view = finder.findRequiredView(source, R.id.status_icon, "field 'mStatusIcon'");
    target.mStatusIcon = finder.castView(view, R.id.status_icon, "field 'mStatusIcon'");
    view = finder.findRequiredView(source, R.id.bg_status_icon, "field 'mBgStatusIcon'");
    target.mBgStatusIcon = finder.castView(view, R.id.bg_status_icon, "field 'mBgStatusIcon'");
    view = finder.findRequiredView(source, R.id.status_icon_layout, "field 'mStatusIconLayout'");
    target.mStatusIconLayout = finder.castView(view, R.id.status_icon_layout, "field 'mStatusIconLayout'");
    view = finder.findRequiredView(source, R.id.order_time_text, "field 'mOrderTimeText'");
    target.mOrderTimeText = finder.castView(view, R.id.order_time_text, "field 'mOrderTimeText'");
    view = finder.findRequiredView(source, R.id.status_text, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.status_text, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.charging_tips, "field 'mChargingTips'");
    target.mChargingTips = finder.castView(view, R.id.charging_tips, "field 'mChargingTips'");
    view = finder.findRequiredView(source, R.id.charging_tips2, "field 'mChargingTips2'");
    target.mChargingTips2 = finder.castView(view, R.id.charging_tips2, "field 'mChargingTips2'");
    // The description names both the field and onClick because this one view also drives the click
    // handler.
    view = finder.findRequiredView(source, R.id.stopCharging, "field 'mStopCharging' and method 'onClick'");
    target.mStopCharging = finder.castView(view, R.id.stopCharging, "field 'mStopCharging'");
    // DebouncingOnClickListener ignores clicks that arrive right after another, so rapid taps on
    // the stop/pay button reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Passes the clicked view on. The fragment's onClick switches on its id, which through
        // this listener is always stopCharging.
        target.onClick(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.unlockCode_tips, "field 'mUnlockCodeTips'");
    target.mUnlockCodeTips = finder.castView(view, R.id.unlockCode_tips, "field 'mUnlockCodeTips'");
    view = finder.findRequiredView(source, R.id.unlockCode_tips_layout, "field 'mUnlockCodeTipsLayout'");
    target.mUnlockCodeTipsLayout = finder.castView(view, R.id.unlockCode_tips_layout, "field 'mUnlockCodeTipsLayout'");
    view = finder.findRequiredView(source, R.id.charging_fee_layout, "field 'mChargingFeeLayout'");
    target.mChargingFeeLayout = finder.castView(view, R.id.charging_fee_layout, "field 'mChargingFeeLayout'");
    view = finder.findRequiredView(source, R.id.other_layout, "field 'mOtherLayout'");
    target.mOtherLayout = finder.castView(view, R.id.other_layout, "field 'mOtherLayout'");
    view = finder.findRequiredView(source, R.id.connect_out_icon, "field 'mConnectOutIcon'");
    target.mConnectOutIcon = finder.castView(view, R.id.connect_out_icon, "field 'mConnectOutIcon'");
    view = finder.findRequiredView(source, R.id.guide, "field 'mGuide'");
    target.mGuide = finder.castView(view, R.id.guide, "field 'mGuide'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.connect_out_layout, "field 'mConnectOutLayout'");
    target.mConnectOutLayout = finder.castView(view, R.id.connect_out_layout, "field 'mConnectOutLayout'");
    view = finder.findRequiredView(source, R.id.current_type, "field 'mCurrentType'");
    target.mCurrentType = finder.castView(view, R.id.current_type, "field 'mCurrentType'");
    view = finder.findRequiredView(source, R.id.no_wait_pay_layout, "field 'mNoWaitPayLayout'");
    target.mNoWaitPayLayout = finder.castView(view, R.id.no_wait_pay_layout, "field 'mNoWaitPayLayout'");
    view = finder.findRequiredView(source, R.id.wait_pay_money, "field 'mWaitPayMoney'");
    target.mWaitPayMoney = finder.castView(view, R.id.wait_pay_money, "field 'mWaitPayMoney'");
    view = finder.findRequiredView(source, R.id.wait_pay_layout, "field 'mWaitPayLayout'");
    target.mWaitPayLayout = finder.castView(view, R.id.wait_pay_layout, "field 'mWaitPayLayout'");
    view = finder.findRequiredView(source, R.id.wait_pay_tips, "field 'mWaitPayTips'");
    target.mWaitPayTips = finder.castView(view, R.id.wait_pay_tips, "field 'mWaitPayTips'");
    view = finder.findRequiredView(source, R.id.charging_name, "field 'mChargingName'");
    target.mChargingName = finder.castView(view, R.id.charging_name, "field 'mChargingName'");
    view = finder.findRequiredView(source, R.id.charging_desc, "field 'mChargingDesc'");
    target.mChargingDesc = finder.castView(view, R.id.charging_desc, "field 'mChargingDesc'");
    view = finder.findRequiredView(source, R.id.charging_money, "field 'mChargingMoney'");
    target.mChargingMoney = finder.castView(view, R.id.charging_money, "field 'mChargingMoney'");
    view = finder.findRequiredView(source, R.id.service_name, "field 'mServiceName'");
    target.mServiceName = finder.castView(view, R.id.service_name, "field 'mServiceName'");
    view = finder.findRequiredView(source, R.id.service_desc, "field 'mServiceDesc'");
    target.mServiceDesc = finder.castView(view, R.id.service_desc, "field 'mServiceDesc'");
    view = finder.findRequiredView(source, R.id.service_money, "field 'mServiceMoney'");
    target.mServiceMoney = finder.castView(view, R.id.service_money, "field 'mServiceMoney'");
    // These two fields are custom animator views, so castView checks the found view against those
    // specific types rather than plain View.
    view = finder.findRequiredView(source, R.id.state_icon_charging, "field 'mStateIconCharging'");
    target.mStateIconCharging = finder.castView(view, R.id.state_icon_charging, "field 'mStateIconCharging'");
    view = finder.findRequiredView(source, R.id.state_icon_charging_prog, "field 'mStateIconChargingProg'");
    target.mStateIconChargingProg = finder.castView(view, R.id.state_icon_charging_prog, "field 'mStateIconChargingProg'");
  }

  /**
   * Clears the fields that bind set. The click listener set in bind is left on the view; only the
   * references held by the target are cleared.
   */
  @Override
  public void unbind(T target) {
    target.mChargeDate = null;
    target.mChargeTimeLength = null;
    target.mChargeTimeLayout = null;
    target.mAreaName = null;
    target.mParkNo = null;
    target.mStatusIcon = null;
    target.mBgStatusIcon = null;
    target.mStatusIconLayout = null;
    target.mOrderTimeText = null;
    target.mStatusText = null;
    target.mChargingTips = null;
    target.mChargingTips2 = null;
    target.mStopCharging = null;
    target.mUnlockCodeTips = null;
    target.mUnlockCodeTipsLayout = null;
    target.mChargingFeeLayout = null;
    target.mOtherLayout = null;
    target.mConnectOutIcon = null;
    target.mGuide = null;
    target.mPhone = null;
    target.mConnectOutLayout = null;
    target.mCurrentType = null;
    target.mNoWaitPayLayout = null;
    target.mWaitPayMoney = null;
    target.mWaitPayLayout = null;
    target.mWaitPayTips = null;
    target.mChargingName = null;
    target.mChargingDesc = null;
    target.mChargingMoney = null;
    target.mServiceName = null;
    target.mServiceDesc = null;
    target.mServiceMoney = null;
    target.mStateIconCharging = null;
    target.mStateIconChargingProg = null;
  }
}
