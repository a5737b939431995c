/*
 * Wires the order detail screen's views into an OrderDetailFragment: bind looks up each view by
 * resource ID in the given source, casts it to the type of the matching field and stores it there,
 * and unbind clears those same fields. Two of the views also get a debounced click listener: the
 * plug layout and the post-comment button. Both listeners forward to the fragment's single
 * onClick, which tells them apart by view ID. bind needs a layout that already holds these IDs,
 * and any field read after unbind is null.
 */
package com.beltaza.app.ui.my.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * Typed on T rather than the concrete fragment, so subclasses of OrderDetailFragment reuse the
 * same wiring. The fields it writes must not be private, or these direct assignments would not
 * compile.
 */
public class OrderDetailFragment$$ViewBinder<T extends OrderDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which in ButterKnife throws with the quoted description
   * when the ID is absent. A layout missing any of these IDs therefore fails here, not later with
   * a null field. castView likewise fails when the view's class does not match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as scratch for every lookup; the listener lines below rely on it still holding the
    // view that was just found.
    View view;
    view = finder.findRequiredView(source, R.id.coupon_tip, "field 'mCouponTip'");
    target.mCouponTip = finder.castView(view, R.id.coupon_tip, "field 'mCouponTip'");
    view = finder.findRequiredView(source, R.id.coupon_tip_close, "field 'mCouponTipClose'");
    target.mCouponTipClose = finder.castView(view, R.id.coupon_tip_close, "field 'mCouponTipClose'");
    view = finder.findRequiredView(source, R.id.coupon_tip_layout, "field 'mCouponTipLayout'");
    target.mCouponTipLayout = finder.castView(view, R.id.coupon_tip_layout, "field 'mCouponTipLayout'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.record_name, "field 'mRecordName'");
    target.mRecordName = finder.castView(view, R.id.record_name, "field 'mRecordName'");
    view = finder.findRequiredView(source, R.id.pay_name, "field 'mPayName'");
    target.mPayName = finder.castView(view, R.id.pay_name, "field 'mPayName'");
    view = finder.findRequiredView(source, R.id.icon2, "field 'mIcon2'");
    target.mIcon2 = finder.castView(view, R.id.icon2, "field 'mIcon2'");
    view = finder.findRequiredView(source, R.id.area_name, "field 'mAreaName'");
    target.mAreaName = finder.castView(view, R.id.area_name, "field 'mAreaName'");
    view = finder.findRequiredView(source, R.id.park_no, "field 'mParkNo'");
    target.mParkNo = finder.castView(view, R.id.park_no, "field 'mParkNo'");
    view = finder.findRequiredView(source, R.id.icon3, "field 'mIcon3'");
    target.mIcon3 = finder.castView(view, R.id.icon3, "field 'mIcon3'");
    view = finder.findRequiredView(source, R.id.cost_name, "field 'mCostName'");
    target.mCostName = finder.castView(view, R.id.cost_name, "field 'mCostName'");
    view = finder.findRequiredView(source, R.id.cost_charger, "field 'mCostCharger'");
    target.mCostCharger = finder.castView(view, R.id.cost_charger, "field 'mCostCharger'");
    view = finder.findRequiredView(source, R.id.cost_server, "field 'mCostServer'");
    target.mCostServer = finder.castView(view, R.id.cost_server, "field 'mCostServer'");
    view = finder.findRequiredView(source, R.id.order_detail_cost, "field 'mOrderDetailCost'");
    target.mOrderDetailCost = finder.castView(view, R.id.order_detail_cost, "field 'mOrderDetailCost'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'mTotalMoney'");
    target.mTotalMoney = finder.castView(view, R.id.total_money, "field 'mTotalMoney'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'mCouponMoney'");
    target.mCouponMoney = finder.castView(view, R.id.coupon_money, "field 'mCouponMoney'");
    view = finder.findRequiredView(source, R.id.actual_money, "field 'mActualMoney'");
    target.mActualMoney = finder.castView(view, R.id.actual_money, "field 'mActualMoney'");
    view = finder.findRequiredView(source, R.id.detail, "field 'mTextDetail'");
    target.mTextDetail = finder.castView(view, R.id.detail, "field 'mTextDetail'");
    view = finder.findRequiredView(source, R.id.coupon_money_layout, "field 'mCouponMoneyLayout'");
    target.mCouponMoneyLayout = finder.castView(view, R.id.coupon_money_layout, "field 'mCouponMoneyLayout'");
    view = finder.findRequiredView(source, R.id.actual_money_layout, "field 'mActualMoneyLayout'");
    target.mActualMoneyLayout = finder.castView(view, R.id.actual_money_layout, "field 'mActualMoneyLayout'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // No cast is needed here because mDivider is declared as a plain View.
    target.mDivider = view;
    // The description names the click method as well, so a missing ID reports both the field and
    // the handler that would be lost.
    view = finder.findRequiredView(source, R.id.plug_layout, "field 'mPlugLayout' and method 'onClick'");
    target.mPlugLayout = finder.castView(view, R.id.plug_layout, "field 'mPlugLayout'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled on the
    // main thread, so a fast double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the clicked view; the fragment's onClick switches on its ID to decide what to
        // open.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post_comment_layout, "field 'mPostCommentLayout'");
    target.mPostCommentLayout = finder.castView(view, R.id.post_comment_layout, "field 'mPostCommentLayout'");
    view = finder.findRequiredView(source, R.id.post_comment, "field 'mPostComment' and method 'onClick'");
    target.mPostComment = finder.castView(view, R.id.post_comment, "field 'mPostComment'");
    // Uses the same forwarding as the plug layout, so both click sources end up in one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post_comment_icon, "field 'mPostCommentIcon'");
    target.mPostCommentIcon = finder.castView(view, R.id.post_comment_icon, "field 'mPostCommentIcon'");
    view = finder.findRequiredView(source, R.id.post_comment_text, "field 'mPostCommentText'");
    target.mPostCommentText = finder.castView(view, R.id.post_comment_text, "field 'mPostCommentText'");
    view = finder.findRequiredView(source, R.id.order_status_icon, "field 'mOrderStatusIcon'");
    target.mOrderStatusIcon = finder.castView(view, R.id.order_status_icon, "field 'mOrderStatusIcon'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.order_status, "field 'mOrderStatus'");
  }

  /**
   * Nulls every field that bind assigned, so the fragment stops holding views of a torn-down
   * layout. The click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mCouponTip = null;
    target.mCouponTipClose = null;
    target.mCouponTipLayout = null;
    target.mIcon = null;
    target.mRecordName = null;
    target.mPayName = null;
    target.mIcon2 = null;
    target.mAreaName = null;
    target.mParkNo = null;
    target.mIcon3 = null;
    target.mCostName = null;
    target.mCostCharger = null;
    target.mCostServer = null;
    target.mOrderDetailCost = null;
    target.mTotalMoney = null;
    target.mCouponMoney = null;
    target.mActualMoney = null;
    target.mTextDetail = null;
    target.mCouponMoneyLayout = null;
    target.mActualMoneyLayout = null;
    target.mDivider = null;
    target.mPlugLayout = null;
    target.mPostCommentLayout = null;
    target.mPostComment = null;
    target.mPostCommentIcon = null;
    target.mPostCommentText = null;
    target.mOrderStatusIcon = null;
    target.mOrderStatus = null;
  }
}
