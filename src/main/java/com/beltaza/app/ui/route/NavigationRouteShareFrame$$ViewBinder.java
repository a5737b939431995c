/*
 * Binds the fragment's nine view fields to views looked up by id in the inflated layout, and
 * clears those fields again. bind runs when the fragment's view exists and must finish before any
 * of these fields are used. unbind runs when that view is released, so the fragment holds no stale
 * view references.
 */
package com.beltaza.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.beltaza.app.R;

public class NavigationRouteShareFrame$$ViewBinder<T extends NavigationRouteShareFrame> implements ButterKnife.ViewBinder<T> {

  /**
   * Each required lookup fails at once if the id is missing. castView then turns the view into the
   * field's declared type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    // mRoot is declared as a plain View, so no cast is needed. draw later renders this view into
    // the shared picture.
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
    target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
    view = finder.findRequiredView(source, R.id.dashed, "field 'mDashed'");
    target.mDashed = finder.castView(view, R.id.dashed, "field 'mDashed'");
    view = finder.findRequiredView(source, R.id.end, "field 'mEnd'");
    target.mEnd = finder.castView(view, R.id.end, "field 'mEnd'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.recyclerview, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.map_image, "field 'mMapImage'");
    target.mMapImage = finder.castView(view, R.id.map_image, "field 'mMapImage'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
  }

  /**
   * Clears every bound field, so the fragment keeps no references to views that are being
   * destroyed.
   */
  @Override
  public void unbind(T target) {
    target.mRoot = null;
    target.mTitle = null;
    target.mStart = null;
    target.mDashed = null;
    target.mEnd = null;
    target.mMapView = null;
    target.mRecycleView = null;
    target.mMapImage = null;
    target.mIcon = null;
  }
}
