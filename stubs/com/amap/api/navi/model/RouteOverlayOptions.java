// Stand-in for AMap's com.amap.api.navi.model.RouteOverlayOptions (navigation is a device; the AMap SDK does
// not run on a JVM): the texture a route overlay draws its line with.
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class RouteOverlayOptions {

    private Bitmap mNormalRoute;

    public void setNormalRoute(Bitmap normalRoute) {
        mNormalRoute = normalRoute;
    }

    public Bitmap getNormalRoute() {
        return mNormalRoute;
    }
}
