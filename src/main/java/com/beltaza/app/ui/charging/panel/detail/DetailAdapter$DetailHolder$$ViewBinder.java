/*
 * Wires a DetailHolder to its inflated layout: bind finds thirteen views by id, casts each to its
 * holder field's type and stores it, and unbind sets the same thirteen fields to null. The
 * holder's render code reads every one of these fields, so all lookups are required ones.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class DetailAdapter$DetailHolder$$ViewBinder<T extends DetailAdapter.DetailHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field text when the layout lacks an id, and castView
   * fails likewise when the found view is not of the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.navi, "field 'mNavi'");
    target.mNavi = finder.castView(view, R.id.navi, "field 'mNavi'");
    view = finder.findRequiredView(source, R.id.icon_count, "field 'mIconCount'");
    target.mIconCount = finder.castView(view, R.id.icon_count, "field 'mIconCount'");
    view = finder.findRequiredView(source, R.id.picture_layout, "field 'mPictureLayout'");
    target.mPictureLayout = finder.castView(view, R.id.picture_layout, "field 'mPictureLayout'");
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.restriction, "field 'mRestriction'");
    target.mRestriction = finder.castView(view, R.id.restriction, "field 'mRestriction'");
    view = finder.findRequiredView(source, R.id.service_time, "field 'mServiceTime'");
    target.mServiceTime = finder.castView(view, R.id.service_time, "field 'mServiceTime'");
    view = finder.findRequiredView(source, R.id.service_ask, "field 'mServiceAsk'");
    target.mServiceAsk = finder.castView(view, R.id.service_ask, "field 'mServiceAsk'");
    view = finder.findRequiredView(source, R.id.marker, "field 'mMarker'");
    target.mMarker = finder.castView(view, R.id.marker, "field 'mMarker'");
    // The map id must hold a MapView; only the field is set here, and the map's own onCreate is
    // left to the holder's first render.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.drive_time, "field 'mDriveTime'");
    target.mDriveTime = finder.castView(view, R.id.drive_time, "field 'mDriveTime'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
  }

  /**
   * Nulling the fields, mapView included, releases the holder's references to the layout's views;
   * the holder's separate aMap field is not touched here.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mNavi = null;
    target.mIconCount = null;
    target.mPictureLayout = null;
    target.mRatingBar = null;
    target.mScore = null;
    target.mRestriction = null;
    target.mServiceTime = null;
    target.mServiceAsk = null;
    target.mMarker = null;
    target.mapView = null;
    target.mDriveTime = null;
    target.mAddress = null;
  }
}
