/*
 * Binds the views of a LocationSelectFragment from its inflated layout. bind looks up each
 * required view by id, casts it into the matching field of the target, and gives the location,
 * search and submit views a click listener that forwards to the target's onClick. unbind clears
 * the same nine fields so the fragment stops holding views that are being torn down. bind has to
 * run before any of these fields are read.
 */
package com.beltaza.app.ui.service.share;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.TextureMapView;
import com.beltaza.app.R;

public class LocationSelectFragment$$ViewBinder<T extends LocationSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description instead of returning null when an id is
    // absent, so a layout missing any of these views stops binding at that view.
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = (TextureMapView) finder.castView(view, R.id.map, "field 'mMap'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation' and method 'onClick'");
    target.mLocation = (ImageView) finder.castView(view, R.id.location, "field 'mLocation'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession. All three listeners
    // share the target's single onClick, which tells them apart by view id.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.map_container, "field 'mMapContainer'");
    target.mMapContainer = (FrameLayout) finder.castView(view, R.id.map_container, "field 'mMapContainer'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onClick'");
    target.mSearch = (RelativeLayout) finder.castView(view, R.id.search, "field 'mSearch'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = (TextView) finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.latitude, "field 'mLatitude'");
    target.mLatitude = (TextView) finder.castView(view, R.id.latitude, "field 'mLatitude'");
    view = finder.findRequiredView(source, R.id.longitude, "field 'mLongitude'");
    target.mLongitude = (TextView) finder.castView(view, R.id.longitude, "field 'mLongitude'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = (LinearLayout) finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = (Button) finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind remain on the views.
    target.mMap = null;
    target.mLocation = null;
    target.mMapContainer = null;
    target.mSearch = null;
    target.mAddress = null;
    target.mLatitude = null;
    target.mLongitude = null;
    target.mBottomLayout = null;
    target.mSubmit = null;
  }
}
