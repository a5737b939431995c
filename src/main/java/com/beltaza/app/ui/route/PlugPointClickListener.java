/*
 * On click, pans the fragment's map to the LatLng stored as the view's tag and keeps the current
 * zoom level.
 */
package com.beltaza.app.ui.route;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class PlugPointClickListener implements View.OnClickListener {

    final NavigationPlugSelectFragment fragment;

    PlugPointClickListener(NavigationPlugSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LatLng latLng = (LatLng) v.getTag();
        // A view with no tag is ignored, so the camera stays put.
        if (latLng != null) {
            fragment.mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, fragment.mAMap.getCameraPosition().zoom));
        }
    }
}
