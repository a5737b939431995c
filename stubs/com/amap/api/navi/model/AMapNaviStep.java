// Stand-in for AMap's com.amap.api.navi.model.AMapNaviStep (navigation is a device; the AMap SDK does not
// run on a JVM): one straight stretch of a planned route.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviStep {

    private final List<NaviLatLng> mCoords;
    private final int mLength;
    private final int mTime;

    public AMapNaviStep(List<NaviLatLng> coords, int length, int time) {
        mCoords = coords;
        mLength = length;
        mTime = time;
    }

    public List<NaviLatLng> getCoords() {
        return mCoords;
    }

    public int getLength() {
        return mLength;
    }

    public int getTime() {
        return mTime;
    }
}
