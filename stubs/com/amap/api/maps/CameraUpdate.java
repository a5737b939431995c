// Stand-in for AMap's com.amap.api.maps.CameraUpdate (the AMap SDK does not run on a JVM): a camera move,
// worked out against the map's current camera and view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    /** The camera after the move, from the current one and the map view's size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
