// Stand-in for AMap's com.amap.api.navi.AMapNaviViewOptions (navigation is a device; the AMap SDK does not
// run on a JVM): the navigation view's settings, kept as set.
package com.amap.api.navi;

public class AMapNaviViewOptions {

    private boolean mNaviNight;
    private boolean mReCalculateRouteForYaw = true;
    private boolean mReCalculateRouteForTrafficJam;
    private boolean mTrafficInfoUpdateEnabled = true;
    private boolean mCameraInfoUpdateEnabled = true;
    private boolean mScreenAlwaysBright = true;

    public void setNaviNight(boolean naviNight) {
        mNaviNight = naviNight;
    }

    public void setReCalculateRouteForYaw(boolean enabled) {
        mReCalculateRouteForYaw = enabled;
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
        mReCalculateRouteForTrafficJam = enabled;
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        mTrafficInfoUpdateEnabled = enabled;
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        mCameraInfoUpdateEnabled = enabled;
    }

    public void setScreenAlwaysBright(boolean enabled) {
        mScreenAlwaysBright = enabled;
    }

    public boolean isScreenAlwaysBright() {
        return mScreenAlwaysBright;
    }
}
