// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult (AMap's search is its server; the SDK
// does not run on a JVM). Forward geocoding is never asked for; the type appears in a listener only.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
