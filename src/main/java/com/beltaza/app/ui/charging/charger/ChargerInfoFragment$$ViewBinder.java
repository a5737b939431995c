/*
 * Copies views from an inflated layout into the fields of a ChargerInfoFragment and wires six of
 * its buttons to the fragment's shared onClick. bind() must run after the content view exists,
 * because each lookup goes through ButterKnife's Finder against that source. unbind() clears the
 * same 25 fields so the fragment keeps no view references after its view is gone. The id and field
 * pairs here must match the @Bind and @OnClick annotations on the fragment, and the field types
 * must match what castView is asked to produce.
 */
package com.beltaza.app.ui.charging.charger;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class ChargerInfoFragment$$ViewBinder<T extends ChargerInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds views in declaration order. findRequiredView fails with the quoted description when a
   * view id is absent from the source, so a layout missing any of these ids cannot be bound.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view, then castView casts it to the declared field type; the
    // description string only appears in the failure message.
    view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.text_position, "field 'mTextPosition'");
    target.mTextPosition = finder.castView(view, R.id.text_position, "field 'mTextPosition'");
    view = finder.findRequiredView(source, R.id.text_speed, "field 'mTextSpeed'");
    target.mTextSpeed = finder.castView(view, R.id.text_speed, "field 'mTextSpeed'");
    view = finder.findRequiredView(source, R.id.text_operator, "field 'mTextOperator'");
    target.mTextOperator = finder.castView(view, R.id.text_operator, "field 'mTextOperator'");
    // mDivider is a plain View field, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.text_parking, "field 'mTextParking'");
    target.mTextParking = finder.castView(view, R.id.text_parking, "field 'mTextParking'");
    view = finder.findRequiredView(source, R.id.text_plug, "field 'mTextPlug'");
    target.mTextPlug = finder.castView(view, R.id.text_plug, "field 'mTextPlug'");
    view = finder.findRequiredView(source, R.id.layout_plug, "field 'mLayoutPlug'");
    target.mLayoutPlug = finder.castView(view, R.id.layout_plug, "field 'mLayoutPlug'");
    view = finder.findRequiredView(source, R.id.text_toll, "field 'mTextToll'");
    target.mTextToll = finder.castView(view, R.id.text_toll, "field 'mTextToll'");
    view = finder.findRequiredView(source, R.id.text_pay, "field 'mTextPay'");
    target.mTextPay = finder.castView(view, R.id.text_pay, "field 'mTextPay'");
    view = finder.findRequiredView(source, R.id.layout_payment, "field 'mLayoutPayment'");
    target.mLayoutPayment = finder.castView(view, R.id.layout_payment, "field 'mLayoutPayment'");
    // The description names both the field and the onClick method because this view serves both
    // roles. The listener goes on the same view instance that was just stored in the field.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          // Every wired button forwards to the same target.onClick, which switches on the view id.
          // The final target parameter is what lets the anonymous listener reach it.
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.text_charge_hint, "field 'mTextChargeHint'");
    target.mTextChargeHint = finder.castView(view, R.id.text_charge_hint, "field 'mTextChargeHint'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.btn_unlock, "field 'mBtnUnlock' and method 'onClick'");
    target.mBtnUnlock = finder.castView(view, R.id.btn_unlock, "field 'mBtnUnlock'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_charge, "field 'mBtnCharge' and method 'onClick'");
    target.mBtnCharge = finder.castView(view, R.id.btn_charge, "field 'mBtnCharge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_service, "field 'mBtnService' and method 'onClick'");
    target.mBtnService = finder.castView(view, R.id.btn_service, "field 'mBtnService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_order, "field 'mBtnOrder' and method 'onClick'");
    target.mBtnOrder = finder.castView(view, R.id.btn_order, "field 'mBtnOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_call_move, "field 'mBtnCallMove' and method 'onClick'");
    target.mBtnCallMove = finder.castView(view, R.id.btn_call_move, "field 'mBtnCallMove'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    // mBtnFixing is bound as a field only and gets no click listener here.
    view = finder.findRequiredView(source, R.id.btn_fixing, "field 'mBtnFixing'");
    target.mBtnFixing = finder.castView(view, R.id.btn_fixing, "field 'mBtnFixing'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    target.mBottom = finder.castView(view, R.id.bottom, "field 'mBottom'");
    view = finder.findRequiredView(source, R.id.layout_charging_user, "field 'mLayoutChargingUser'");
    target.mLayoutChargingUser = finder.castView(view, R.id.layout_charging_user, "field 'mLayoutChargingUser'");
    view = finder.findRequiredView(source, R.id.charging_user_avatar, "field 'mChargingUserAvatar'");
    target.mChargingUserAvatar = finder.castView(view, R.id.charging_user_avatar, "field 'mChargingUserAvatar'");
    view = finder.findRequiredView(source, R.id.text_discount_description, "field 'mTextDiscountDescription'");
    target.mTextDiscountDescription = finder.castView(view, R.id.text_discount_description, "field 'mTextDiscountDescription'");
    // mLayoutDiscount is kept as a plain View, like mDivider, so no cast is needed.
    view = finder.findRequiredView(source, R.id.layout_discount, "field 'mLayoutDiscount'");
    target.mLayoutDiscount = view;
  }

  /**
   * Nulls every field that bind() set, in the same order. It does not remove the click listeners
   * from the views.
   */
  @Override
  public void unbind(T target) {
    target.mCompany = null;
    target.mTextPosition = null;
    target.mTextSpeed = null;
    target.mTextOperator = null;
    target.mDivider = null;
    target.mTextParking = null;
    target.mTextPlug = null;
    target.mLayoutPlug = null;
    target.mTextToll = null;
    target.mTextPay = null;
    target.mLayoutPayment = null;
    target.mBtnLogin = null;
    target.mTextChargeHint = null;
    target.mScrollView = null;
    target.mBtnUnlock = null;
    target.mBtnCharge = null;
    target.mBtnService = null;
    target.mBtnOrder = null;
    target.mBtnCallMove = null;
    target.mBtnFixing = null;
    target.mBottom = null;
    target.mLayoutChargingUser = null;
    target.mChargingUserAvatar = null;
    target.mTextDiscountDescription = null;
    target.mLayoutDiscount = null;
  }
}
