/*
 * Holds three place names as plain strings, with unchecked getters and setters.
 */
package com.beltaza.app.bean;

/**
 * Province, city and district names of a place.
 */
public class Address extends BaseBean {

    private String province;
    private String city;
    private String district;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
