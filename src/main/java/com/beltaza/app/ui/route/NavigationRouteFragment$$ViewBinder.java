/*
 * Generated Butter Knife binder that wires the route-planning fragment's views and click handlers
 * onto its package-private fields. bind looks up each view by id in the source, casts it to the
 * field's type and stores it on the target. Six views get debounced click listeners that all call
 * the same target.onClick, which tells them apart by view id. unbind clears the stored references
 * but leaves the listeners on the views.
 */
package com.beltaza.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.beltaza.app.R;

/**
 * The type bound T lets the generated code write the fragment's package-private fields directly.
 */
public class NavigationRouteFragment$$ViewBinder<T extends NavigationRouteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("ConstantConditions")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each block must finish with the current view before
    // the next findRequiredView overwrites it.
    View view;
    // findRequiredView throws when the id is missing from the inflated layout, and the quoted text
    // names the field in that error, so a layout id rename fails fast here.
    view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    // This id feeds both a field and a click listener, so the description names both bindings.
    view = (View) finder.findRequiredView(source, R.id.navi_start_edit, "field 'mStartPointText' and method 'onClick'");
    target.mStartPointText = (TextView) finder.castView(view, R.id.navi_start_edit, "field 'mStartPointText'");
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a double tap does not open two pickers or send two plan requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.navi_end_edit, "field 'mEndPointText' and method 'onClick'");
    target.mEndPointText = (TextView) finder.castView(view, R.id.navi_end_edit, "field 'mEndPointText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.brand, "field 'mBrand'");
    target.mBrand = (TextView) finder.castView(view, R.id.brand, "field 'mBrand'");
    view = (View) finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
    target.mDistance = (TextView) finder.castView(view, R.id.distance, "field 'mDistance'");
    view = (View) finder.findRequiredView(source, R.id.distance_tv, "field 'mDistanceText'");
    target.mDistanceText = (TextView) finder.castView(view, R.id.distance_tv, "field 'mDistanceText'");
    view = (View) finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = (SeekBar) finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
    view = (View) finder.findRequiredView(source, R.id.switch_button, "field 'mSwitchButtonCharger'");
    target.mSwitchButtonCharger = (SwitchButton) finder.castView(view, R.id.switch_button, "field 'mSwitchButtonCharger'");
    // The field is a plain View, so the found view is stored without a castView check.
    view = (View) finder.findRequiredView(source, R.id.tesla_charging_adapter_layout, "field 'mTeslaAdatperLayout'");
    target.mTeslaAdatperLayout = view;
    view = (View) finder.findRequiredView(source, R.id.switch_button_adapter, "field 'mSwitchButtonAdapter'");
    target.mSwitchButtonAdapter = (SwitchButton) finder.castView(view, R.id.switch_button_adapter, "field 'mSwitchButtonAdapter'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    // These ids bind only the click handler and have no field, so unbind has nothing to clear for
    // them.
    view = (View) finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.switch_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.car_brand_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.distance_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The fields are nulled so the fragment holds no views after they are torn down; the listeners
   * stay on the views and still point at the target until those views are dropped.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mStartPointText = null;
    target.mEndPointText = null;
    target.mBrand = null;
    target.mDistance = null;
    target.mDistanceText = null;
    target.mSeekBar = null;
    target.mSwitchButtonCharger = null;
    target.mTeslaAdatperLayout = null;
    target.mSwitchButtonAdapter = null;
    target.mList = null;
  }
}
