/*
 * One end point of a route plan: coordinates as doubles plus a city code, an address and a name.
 */
package com.beltaza.app.bean;

/**
 * An origin or destination of a route plan.
 */
public class PathPlanPOI extends BaseBean {

    /**
     * Longitude is declared before latitude here, but LatLng takes latitude first, so keep the
     * order straight when building one.
     */
    private double longitude;
    private double latitude;
    /**
     * cityCode is a String, so any leading zeros in a code are kept.
     */
    private String cityCode;
    private String address;
    private String name;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
