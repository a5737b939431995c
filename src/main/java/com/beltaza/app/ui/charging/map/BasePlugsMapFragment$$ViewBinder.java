/*
 * Looks up the fragment's map views in a layout source, stores them in the fragment's fields, and
 * routes taps on the zoom-in, zoom-out and location buttons to the fragment's onClick. unbind
 * clears the same fields again. The four optional views (status message, its layout, scan, route)
 * can be absent from the layout, and the fragment assigns them itself when it inflates its scan
 * stub. Every other view is required, so a layout without one makes the finder throw during bind.
 */
package com.beltaza.app.ui.charging.map;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class BasePlugsMapFragment$$ViewBinder<T extends BasePlugsMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.distance_select_stub, "field 'mDistanceSelectStub'");
    target.mDistanceSelectStub = finder.castView(view, R.id.distance_select_stub, "field 'mDistanceSelectStub'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
    // Optional lookups can return no view, and casting that leaves the field null instead of
    // failing; the fragment later fills these fields from its inflated scan layout.
    view = finder.findOptionalView(source, R.id.status_message, null);
    target.mStatusMessage = finder.castView(view, R.id.status_message, "field 'mStatusMessage'");
    view = finder.findOptionalView(source, R.id.status_message_layout, null);
    target.mStatusMessageLayout = finder.castView(view, R.id.status_message_layout, "field 'mStatusMessageLayout'");
    view = finder.findOptionalView(source, R.id.scan, null);
    target.mScan = finder.castView(view, R.id.scan, "field 'mScan'");
    view = finder.findOptionalView(source, R.id.route, null);
    target.mRoute = finder.castView(view, R.id.route, "field 'mRoute'");
    view = finder.findRequiredView(source, R.id.map_zoom_in, "field 'mMapZoomIn' and method 'onClick'");
    target.mMapZoomIn = finder.castView(view, R.id.map_zoom_in, "field 'mMapZoomIn'");
    // The debouncing listener ignores a repeat tap that arrives before the previous tap has been
    // handled, so one double tap does not run two zoom steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.map_zoom_out, "field 'mMapZoomOut' and method 'onClick'");
    target.mMapZoomOut = finder.castView(view, R.id.map_zoom_out, "field 'mMapZoomOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation' and method 'onClick'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scale, "field 'mScale'");
    target.mScale = finder.castView(view, R.id.scale, "field 'mScale'");
    // The stubs are bound as ViewStub objects; after the fragment inflates one, the field still
    // points at the stub and not at the inflated content.
    view = finder.findRequiredView(source, R.id.scan_view_stub, "field 'mScanViewStub'");
    target.mScanViewStub = finder.castView(view, R.id.scan_view_stub, "field 'mScanViewStub'");
    view = finder.findRequiredView(source, R.id.filter_container, "field 'mFilterContainer'");
    target.mFilterContainer = finder.castView(view, R.id.filter_container, "field 'mFilterContainer'");
    view = finder.findRequiredView(source, R.id.map_container, "field 'mMapContainer'");
    target.mMapContainer = finder.castView(view, R.id.map_container, "field 'mMapContainer'");
    view = finder.findRequiredView(source, R.id.filter_stub, "field 'mFilterStub'");
    target.mFilterStub = finder.castView(view, R.id.filter_stub, "field 'mFilterStub'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set so the fragment holds no view after its view is gone. The
    // click listeners stay attached to the views themselves.
    target.mDistanceSelectStub = null;
    target.mMapView = null;
    target.mStatusMessage = null;
    target.mStatusMessageLayout = null;
    target.mScan = null;
    target.mRoute = null;
    target.mMapZoomIn = null;
    target.mMapZoomOut = null;
    target.mLocation = null;
    target.mScale = null;
    target.mScanViewStub = null;
    target.mFilterContainer = null;
    target.mMapContainer = null;
    target.mFilterStub = null;
  }
}
