// Stand-in for AMap's com.amap.api.navi.model.AMapNaviPath (navigation is a device; the AMap SDK does not run
// on a JVM): a planned route made by the AMapNavi stand-in: straight stretches from the start through the
// way points to the end, its length in metres and its time in seconds.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {

    private final List<AMapNaviStep> mSteps;
    private final List<NaviLatLng> mWayPoints;
    private final int mStrategy;

    public AMapNaviPath(List<AMapNaviStep> steps, List<NaviLatLng> wayPoints, int strategy) {
        mSteps = steps;
        mWayPoints = wayPoints;
        mStrategy = strategy;
    }

    public List<AMapNaviStep> getSteps() {
        return mSteps;
    }

    /** Every point of the route in order (a point shared by two stretches appears once). */
    public List<NaviLatLng> getCoordList() {
        List<NaviLatLng> coords = new ArrayList<>();
        for (AMapNaviStep step : mSteps) {
            for (NaviLatLng point : step.getCoords()) {
                if (coords.isEmpty() || !coords.get(coords.size() - 1).equals(point)) {
                    coords.add(point);
                }
            }
        }
        return coords;
    }

    public NaviLatLng getStartPoint() {
        return mSteps.get(0).getCoords().get(0);
    }

    public NaviLatLng getEndPoint() {
        List<NaviLatLng> last = mSteps.get(mSteps.size() - 1).getCoords();
        return last.get(last.size() - 1);
    }

    public List<NaviLatLng> getWayPoint() {
        return mWayPoints;
    }

    public int getAllLength() {
        int length = 0;
        for (AMapNaviStep step : mSteps) {
            length += step.getLength();
        }
        return length;
    }

    public int getAllTime() {
        int time = 0;
        for (AMapNaviStep step : mSteps) {
            time += step.getTime();
        }
        return time;
    }

    public int getStrategy() {
        return mStrategy;
    }
}
