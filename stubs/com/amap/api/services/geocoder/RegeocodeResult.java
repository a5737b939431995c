// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeResult (AMap's search is its server; the SDK
// does not run on a JVM).
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress mAddress;

    RegeocodeResult(RegeocodeAddress address) {
        mAddress = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
