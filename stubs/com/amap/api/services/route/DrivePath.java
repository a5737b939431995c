// Stand-in for AMap's com.amap.api.services.route.DrivePath (AMap's search is its server; the SDK does not
// run on a JVM): a driving route as its steps, its length in metres and its time in seconds.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {

    private List<DriveStep> mSteps = new ArrayList<>();
    private float mDistance;
    private long mDuration;

    public List<DriveStep> getSteps() {
        return mSteps;
    }

    public void setSteps(List<DriveStep> steps) {
        mSteps = steps;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }
}
