/*
 * Keeps a position as coordinates plus address, city and city code, filled either through the
 * setters or copied from an AMapLocation in one step. getLatLng turns the stored coordinates into
 * the map library's LatLng.
 */
package com.beltaza.app.bean;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

/**
 * A located position: coordinates plus the address and city the location service reported.
 */
public class Location extends BaseBean {

    private double latitude;
    private double longitude;
    private String address;
    private String city;
    private String cityCode;

    /**
     * Leaves the coordinates at 0.0 and the strings null, for callers that set the fields one by
     * one.
     */
    public Location() {
    }

    /**
     * Reads each value once from the fix; cityCode is taken from the ad code. Later changes to the
     * AMapLocation do not reach this object.
     */
    public Location(AMapLocation aMapLocation) {
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        address = aMapLocation.getAddress();
        city = aMapLocation.getCity();
        cityCode = aMapLocation.getAdCode();
    }

    public LatLng getLatLng() {
        // Builds a new LatLng from the current fields on every call, so it reflects setter changes
        // made after construction.
        return new LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
