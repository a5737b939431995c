// Stand-in for AMap's com.amap.api.services.route.DriveRouteResult (AMap's search is its server; the SDK
// does not run on a JVM).
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {

    private final List<DrivePath> mPaths;

    DriveRouteResult(List<DrivePath> paths) {
        mPaths = paths;
    }

    public List<DrivePath> getPaths() {
        return mPaths;
    }
}
