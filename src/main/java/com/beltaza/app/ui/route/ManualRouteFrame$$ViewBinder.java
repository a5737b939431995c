/*
 * Attaches the route-planning screen's views to the fragment's fields and sends their clicks to
 * the fragment's single onClick handler. bind looks up each id in the source, casts it where the
 * field needs a subtype, stores it on the target, and wires click listeners. unbind later clears
 * the same fields. bind must run before the fragment touches any bound field.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.TextureMapView;
import com.beltaza.app.R;

/**
 * Generic over the fragment type, so the fields it assigns must stay visible to this package
 * rather than private.
 */
public class ManualRouteFrame$$ViewBinder<T extends com.beltaza.app.ui.route.ManualRouteFrame> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so a layout
    // edit that drops a view breaks at bind time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.<TextureMapView>castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.navi_start_edit, "field 'mStartPointText' and method 'onClick'");
    target.mStartPointText = finder.<TextView>castView(view, R.id.navi_start_edit, "field 'mStartPointText'");
    // Each listener is a ButterKnife debouncing listener, so a rapid second tap is dropped. Every
    // listener forwards the tapped view to the same onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navi_end_edit, "field 'mEndPointText' and method 'onClick'");
    target.mEndPointText = finder.<TextView>castView(view, R.id.navi_end_edit, "field 'mEndPointText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation' and method 'onClick'");
    target.mLocation = finder.<ImageView>castView(view, R.id.location, "field 'mLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields typed as plain View need no cast, so the found view is assigned directly.
    view = finder.findRequiredView(source, R.id.select_layout, "field 'mOptionLayout'");
    target.mOptionLayout = view;
    view = finder.findRequiredView(source, R.id.option1_text, "field 'mOption1Text'");
    target.mOption1Text = view;
    view = finder.findRequiredView(source, R.id.option1_hint, "field 'mOption1Hint'");
    target.mOption1Hint = finder.<TextView>castView(view, R.id.option1_hint, "field 'mOption1Hint'");
    view = finder.findRequiredView(source, R.id.option1_layout, "field 'mOptionLayout1' and method 'onClick'");
    target.mOptionLayout1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.option2_text, "field 'mOption2Text'");
    target.mOption2Text = finder.<TextView>castView(view, R.id.option2_text, "field 'mOption2Text'");
    view = finder.findRequiredView(source, R.id.option2_hint, "field 'mOption2Hint'");
    target.mOption2Hint = finder.<TextView>castView(view, R.id.option2_hint, "field 'mOption2Hint'");
    view = finder.findRequiredView(source, R.id.option2_layout, "field 'mOptionLayout2' and method 'onClick'");
    target.mOptionLayout2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit and switch buttons only get click handlers; no field holds them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind assigned, so the fragment keeps no references to views of a
    // destroyed layout.
    target.mMapView = null;
    target.mStartPointText = null;
    target.mEndPointText = null;
    target.mLocation = null;
    target.mOptionLayout = null;
    target.mOption1Text = null;
    target.mOption1Hint = null;
    target.mOptionLayout1 = null;
    target.mOption2Text = null;
    target.mOption2Hint = null;
    target.mOptionLayout2 = null;
  }
}
