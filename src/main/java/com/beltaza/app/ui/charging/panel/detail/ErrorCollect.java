/*
 * Plain data holder for a charging spot's submitted details: address and supplement, coordinates,
 * charging and parking-fee text, pay types, service code and text, hours, phone, parking areas,
 * spot id, home-plug flag and a page type, plus four action constants. Each field has a getter and
 * a setter except collectUser. The getter for collectUser ignores its field and reads the current
 * account's id instead.
 */
package com.beltaza.app.ui.charging.panel.detail;

import com.beltaza.app.App;

public class ErrorCollect {
    private int isNeedOrder;
    /**
     * 采集人
     */
    private String collectUser;
    /**
     * 地址名称
     */
    private String address;
    /**
     * 地址附属信息
     */
    private String addressSupplement;
    private double latitude;
    /**
     * Spelled as in its accessors, getLongtitude and setLongtitude; rename all three together.
     */
    private double longtitude;
    /**
     * 充电详情
     */
    private String chargeDetail;
    /**
     * 停车费详情
     */
    private String parkingCharge;
    /**
     * 可用支付类型
     */
    private String payType;
    /**
     * 可用服务的code
     */
    private int serviceCode;
    /**
     * 其他可用服务文字
     */
    private String serviceSupplement;
    /**
     * 营业时间
     */
    private String businessHours;
    /**
     * 电话
     */
    private String phone;
    /**
     * 停车区域
     */
    private String parkingAreas;
    /**
     * 充电站点id
     */
    private String spotId;
    /**
     * Its accessors are isHomePlug and setIsHomePlug, so the setter name does not mirror the
     * getter.
     */
    private boolean isHomePlug;
    /**
     * 页面信息类型
     */
    private int type;

    /**
     * Four action codes, 1 to 4. Nothing in this class checks that type holds one of them.
     */
    public static final int PAY_TYPE_ACTION = 1;
    public static final int CONTACT_TYPE_ACTION = 2;
    public static final int PARK_AREA_ACTION = 3;
    public static final int PLEASE_ADDRESS_ACTION = 4;

    /**
     * Leaves the ints at 0, the doubles at 0.0, isHomePlug false and the strings null until they
     * are set.
     */
    public ErrorCollect() {
    }

    public int getIsNeedOrder() {
        return isNeedOrder;
    }

    public void setIsNeedOrder(int isNeedOrder) {
        this.isNeedOrder = isNeedOrder;
    }

    public boolean isHomePlug() {
        return isHomePlug;
    }

    public void setIsHomePlug(boolean homePlug) {
        isHomePlug = homePlug;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the account user's id each time it is called, so the result follows whoever is signed
     * in at that moment. It dereferences App.getAccountUser() directly, so an account must be
     * present.
     */
    public String getCollectUser() {
        return App.getAccountUser().getId();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressSupplement() {
        return addressSupplement;
    }

    public void setAddressSupplement(String addressSupplement) {
        this.addressSupplement = addressSupplement;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public String getChargeDetail() {
        return chargeDetail;
    }

    public void setChargeDetail(String chargeDetail) {
        this.chargeDetail = chargeDetail;
    }

    public String getParkingCharge() {
        return parkingCharge;
    }

    public void setParkingCharge(String parkingCharge) {
        this.parkingCharge = parkingCharge;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceSupplement() {
        return serviceSupplement;
    }

    public void setServiceSupplement(String serviceSupplement) {
        this.serviceSupplement = serviceSupplement;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getParkingAreas() {
        return parkingAreas;
    }

    public void setParkingAreas(String parkingAreas) {
        this.parkingAreas = parkingAreas;
    }

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

}
