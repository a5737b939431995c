// Stand-in for AMap's com.amap.api.services.route.RideRouteResult (AMap's search is its server; the SDK does not run on
// a JVM). Only driving routes are asked for; the type appears in a listener only.
package com.amap.api.services.route;

public class RideRouteResult {
}
