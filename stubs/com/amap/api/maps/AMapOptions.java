// Stand-in for AMap's com.amap.api.maps.AMapOptions (the AMap SDK does not run on a JVM): the settings of a
// map view made in code. The callers set none.
package com.amap.api.maps;

public final class AMapOptions {
}
