// Part of the stand-in for AMap's location SDK (the device's position; the AMap SDK does not run on a JVM):
// the position this device reports, from the system property amap.location=lat,lng (default: the centre
// of Shenzhen, 22.5431,114.0579). Its address, city and codes are those of the nearest known place.
package com.amap.api.location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public final class DeviceLocation {

    public static final String PROPERTY = "amap.location";
    private static final double DEFAULT_LATITUDE = 22.5431;
    private static final double DEFAULT_LONGITUDE = 114.0579;

    private DeviceLocation() {
    }

    public static LatLng latLng() {
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 2) {
                try {
                    return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
                } catch (NumberFormatException e) {
                    // falls back to the default below
                }
            }
        }
        return new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
    }

    /** A fresh fix of the configured position. */
    static AMapLocation locate() {
        LatLng latLng = latLng();
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        Places.Place place = Places.nearest(new LatLonPoint(latLng.latitude, latLng.longitude));
        if (place != null) {
            location.setPlace(place.province, place.city, place.cityCode, place.district, place.adCode,
                    place.formatAddress(), place.name);
        }
        return location;
    }
}
