// Stand-in for AMap's com.amap.api.maps.AMapException (the AMap SDK does not run on a JVM).
package com.amap.api.maps;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
