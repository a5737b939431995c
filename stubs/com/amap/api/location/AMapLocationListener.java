// Stand-in for AMap's com.amap.api.location.AMapLocationListener (the AMap SDK does not run on a JVM).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
