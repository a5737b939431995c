/*
 * On click, moves the fragment's map camera to the LatLng held in the view's tag, reusing the zoom
 * the map currently has.
 */
package com.beltaza.app.ui.route;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class RoutePointClickListener implements View.OnClickListener {

    final NavigationPlugSelectFragment fragment;

    RoutePointClickListener(NavigationPlugSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LatLng latLng = (LatLng) v.getTag();
        // Views without a tag leave the camera where it is, with no animation.
        if (latLng != null) {
            fragment.mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, fragment.mAMap.getCameraPosition().zoom));
        }
    }
}
