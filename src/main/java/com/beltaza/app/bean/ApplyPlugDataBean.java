/*
 * Holds the fields of one application form as strings, with plain getters and setters and no
 * checks. Coordinates and quantity are strings too, so nothing here parses or range-checks them;
 * whoever fills or reads the form has to convert and validate them. The class keeps no rules
 * linking fields, such as city inside province.
 */
package com.beltaza.app.bean;

/**
 * The form of a charger application.
 */
public class ApplyPlugDataBean extends BaseBean {

    private String id;
    /**
     * Latitude and longitude are kept as text, exactly as given, and are never turned into numbers
     * here.
     */
    private String lat;
    private String lng;
    private String province;
    private String city;
    private String district;
    private String address;
    private String addressExt;
    /**
     * A string, so any text is accepted as it stands; it is not limited to digits.
     */
    private String quantity;
    private String carType;
    private String uid;
    private String username;
    private String areaOtherRequirement;
    private String email;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressExt() {
        return addressExt;
    }

    public void setAddressExt(String addressExt) {
        this.addressExt = addressExt;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAreaOtherRequirement() {
        return areaOtherRequirement;
    }

    public void setAreaOtherRequirement(String areaOtherRequirement) {
        this.areaOtherRequirement = areaOtherRequirement;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
