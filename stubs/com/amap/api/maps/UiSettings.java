// Stand-in for AMap's com.amap.api.maps.UiSettings (the AMap SDK does not run on a JVM): the map's control
// and gesture switches. The stand-in draws no controls and knows only one gesture, dragging the map, which
// follows the scroll (and all-gestures) switch.
package com.amap.api.maps;

public final class UiSettings {

    private boolean mScrollGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGesturesEnabled;
    }
}
