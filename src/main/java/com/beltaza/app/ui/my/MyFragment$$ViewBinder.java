/*
 * Binds the account page's views to the fields of a MyFragment and routes their taps to its
 * onClick, implementing ButterKnife's ViewBinder. bind looks up each id in the source through the
 * Finder and stores the view on the target, cast when the field has a specific widget type. For
 * clickable ids it also installs a debouncing listener that forwards to target.onClick. unbind
 * later clears the same sixteen fields. The fragment's onClick tells the views apart by id, so
 * every listener here forwards in the same way.
 */
package com.beltaza.app.ui.my;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each listener captures the final target, so clicks reach the fragment instance passed to this
   * call. The Finder lets the same lookups run whether source is a view or an activity-like root.
   * The lookups are independent of each other, so their order carries no dependency.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the inflated layout. The quoted text names
    // the field and method that depend on the id and is used only in that error message.
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onClick'");
    // castView checks the view against the declared field type, FrameLayout here, and fails with
    // the quoted description when the layout uses a different widget.
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    // Debouncing drops a click that arrives before an earlier debounced click has been handled, so
    // a fast double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This container is only shown or hidden by the fragment, so no click listener is set on it.
    view = finder.findRequiredView(source, R.id.unlogin_layout, "field 'mUnloginLayout'");
    target.mUnloginLayout = finder.castView(view, R.id.unlogin_layout, "field 'mUnloginLayout'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onClick'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'mName' and method 'onClick'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.car_certify, "field 'mCarCertify' and method 'onClick'");
    target.mCarCertify = finder.castView(view, R.id.car_certify, "field 'mCarCertify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.binding_phone, "field 'mBindingPhone' and method 'onClick'");
    target.mBindingPhone = finder.castView(view, R.id.binding_phone, "field 'mBindingPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.logined_layout, "field 'mLoginedLayout'");
    target.mLoginedLayout = finder.castView(view, R.id.logined_layout, "field 'mLoginedLayout'");
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance' and method 'onClick'");
    // Fields declared as plain View need no cast, so the found view is assigned directly.
    target.mBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order, "field 'mOrder' and method 'onClick'");
    target.mOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.main_pager, "field 'mMainPager' and method 'onClick'");
    target.mMainPager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_center, "field 'mMessageCenter'");
    target.mMessageCenter = finder.castView(view, R.id.message_center, "field 'mMessageCenter'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.charging_code, "field 'mChargingCode' and method 'onClick'");
    target.mChargingCode = finder.castView(view, R.id.charging_code, "field 'mChargingCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupons, "field 'coupons' and method 'onClick'");
    target.coupons = finder.castView(view, R.id.coupons, "field 'coupons'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three ids have no field on the fragment. The view is looked up only to attach its
    // click listener.
    view = finder.findRequiredView(source, R.id.layout_my_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_message_center, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the fragment keeps no reference to a discarded view
   * hierarchy. The click listeners stay on the views and still point at the target. The three
   * listener-only ids need nothing here.
   */
  @Override public void unbind(T target) {
    target.mLogin = null;
    target.mUnloginLayout = null;
    target.mIcon = null;
    target.mName = null;
    target.mCarCertify = null;
    target.mBindingPhone = null;
    target.mLoginedLayout = null;
    target.mBalance = null;
    target.mOrder = null;
    target.mDivider1 = null;
    target.mMainPager = null;
    target.mCollect = null;
    target.mMessageCenter = null;
    target.mMessage = null;
    target.mChargingCode = null;
    target.coupons = null;
  }
}
