// Stand-in for AMap's com.amap.api.maps.model.NaviPara (the AMap SDK does not run on a JVM): the target of a
// hand-over to the AMap app.
package com.amap.api.maps.model;

public final class NaviPara {

    private LatLng mTargetPoint;

    public void setTargetPoint(LatLng targetPoint) {
        mTargetPoint = targetPoint;
    }

    public LatLng getTargetPoint() {
        return mTargetPoint;
    }
}
