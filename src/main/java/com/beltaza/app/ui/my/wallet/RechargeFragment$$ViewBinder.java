/*
 * Binds RechargeFragment's view fields to the views of an inflated layout, wires their clicks, and
 * releases the references on unbind. bind looks up each id in source through the finder, where
 * every lookup is required, casts the view to the field's declared type and stores it on target.
 * The three payment-method rows and the recharge button also get a click listener that forwards to
 * target.onClick, so one handler tells them apart by view id. unbind clears all eleven fields, so
 * the fragment stops holding views it no longer shows.
 */
package com.beltaza.app.ui.my.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class RechargeFragment$$ViewBinder<T extends RechargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a missing view or a view of the wrong type gives
    // an error message that points at this field.
    view = finder.findRequiredView(source, R.id.pay_way_wx, "field 'mPayWayWx'");
    target.mPayWayWx = finder.castView(view, R.id.pay_way_wx, "field 'mPayWayWx'");
    view = finder.findRequiredView(source, R.id.wx_pay_layout, "field 'mWxPayLayout' and method 'onClick'");
    target.mWxPayLayout = finder.castView(view, R.id.wx_pay_layout, "field 'mWxPayLayout'");
    // DebouncingOnClickListener ignores clicks that follow each other in quick succession, so a
    // double tap on a row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_way_zfb, "field 'mPayWayZfb'");
    target.mPayWayZfb = finder.castView(view, R.id.pay_way_zfb, "field 'mPayWayZfb'");
    view = finder.findRequiredView(source, R.id.zfb_pay_layout, "field 'mZfbPayLayout' and method 'onClick'");
    target.mZfbPayLayout = finder.castView(view, R.id.zfb_pay_layout, "field 'mZfbPayLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_way_yl, "field 'mPayWayYl'");
    target.mPayWayYl = finder.castView(view, R.id.pay_way_yl, "field 'mPayWayYl'");
    view = finder.findRequiredView(source, R.id.yl_pay_layout, "field 'mYlPayLayout' and method 'onClick'");
    target.mYlPayLayout = finder.castView(view, R.id.yl_pay_layout, "field 'mYlPayLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recharge button shares target.onClick with the three payment rows; the switch in onClick
    // separates them by id.
    view = finder.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'onClick'");
    target.mRecharge = finder.castView(view, R.id.recharge, "field 'mRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_image, "field 'mWxImage'");
    target.mWxImage = finder.castView(view, R.id.wx_image, "field 'mWxImage'");
    view = finder.findRequiredView(source, R.id.zfb_image, "field 'mZfbImage'");
    target.mZfbImage = finder.castView(view, R.id.zfb_image, "field 'mZfbImage'");
    view = finder.findRequiredView(source, R.id.yl_image, "field 'mYlImage'");
    target.mYlImage = finder.castView(view, R.id.yl_image, "field 'mYlImage'");
    // et is the amount field that the fragment filters while the user types and reads when
    // charging.
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = finder.castView(view, R.id.et, "field 'et'");
  }

  @Override public void unbind(T target) {
    // Clears every field assigned in bind; a field added to bind needs a matching line here.
    target.mPayWayWx = null;
    target.mWxPayLayout = null;
    target.mPayWayZfb = null;
    target.mZfbPayLayout = null;
    target.mPayWayYl = null;
    target.mYlPayLayout = null;
    target.mRecharge = null;
    target.mWxImage = null;
    target.mZfbImage = null;
    target.mYlImage = null;
    target.et = null;
  }
}
