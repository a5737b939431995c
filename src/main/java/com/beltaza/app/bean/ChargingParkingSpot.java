/*
 * Plain data bean grouping status codes, string identifiers, nested ChargingDevice, AccountUser
 * and ChargingOperator objects, and several text fields. Each field has a matching getter and
 * setter that stores or returns the value unchanged, with no checks or conversion. When Gson maps
 * this class, only the two status ints carry their own adapter, TeaIntegerAdapter. Every other
 * field uses whatever handling the Gson instance is set up with.
 */
package com.beltaza.app.bean;

import com.google.gson.annotations.JsonAdapter;
import com.beltaza.app.json.TeaIntegerAdapter;

public class ChargingParkingSpot extends BaseBean {

    /**
     * Named lockStatus codes. setLockStatus does not check values against them, so any int in the
     * data is kept, including one outside this set.
     */
    public static final int LOCKSTATUS_UNACTIVED = 0;
    public static final int LOCKSTATUS_LOCKED = 70;
    public static final int LOCKSTATUS_UNLOCKED = 10;
    public static final int LOCKSTATUS_REPAIRING = -100;
    public static final int LOCKSTATUS_ERROR = -200;
    /**
     * Gson reads and writes this field, like lockStatus below, through TeaIntegerAdapter instead
     * of treating it as a bare int.
     */
    @JsonAdapter(TeaIntegerAdapter.class)
    private int status;

    @JsonAdapter(TeaIntegerAdapter.class)
    private int lockStatus;
    private String parkNo;
    private String parkingSpotId;
    private String chargerId;
    private String lockId;
    /**
     * Nested objects are held by reference. Their getters return the same instances, so changes
     * made through them show up in this spot.
     */
    private ChargingDevice chargerModel;
    private AccountUser chargingUser;

    private String payTypeDesc;
    private String operatorDesc;
    private String chargingFeeDesc;

    /**
     * Primitive fields start at false or 0 when never set, so a stored 0 cannot be told apart from
     * a value that was absent.
     */
    private boolean link;
    private String parkingAreaName;
    private int bond;
    private String chargeNoticeUrl;
    private String startChargingCode;
    private String discountDesc;
    private int supportCableLock;
    private int supportCharge;

    private int isInternal;//是否内部桩 1是内部桩
    /**
     * The nested operator object and the operatorDesc string are set separately, and nothing here
     * keeps the two in step.
     */
    private ChargingOperator operator;

    public int getBond() {
        return bond;
    }

    public void setBond(int bond) {
        this.bond = bond;
    }

    public String getChargeNoticeUrl() {
        return chargeNoticeUrl;
    }

    public void setChargeNoticeUrl(String chargeNoticeUrl) {
        this.chargeNoticeUrl = chargeNoticeUrl;
    }

    public String getParkingSpotId() {
        return parkingSpotId;
    }

    public void setParkingSpotId(String parkingSpotId) {
        this.parkingSpotId = parkingSpotId;
    }

    public String getChargerId() {
        return chargerId;
    }

    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getParkNo() {
        return parkNo;
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ChargingDevice getChargerModel() {
        return chargerModel;
    }

    public void setChargerModel(ChargingDevice chargerModel) {
        this.chargerModel = chargerModel;
    }

    public AccountUser getChargingUser() {
        return chargingUser;
    }

    public void setChargingUser(AccountUser chargingUser) {
        this.chargingUser = chargingUser;
    }

    public String getChargingFeeDesc() {
        return chargingFeeDesc;
    }

    public void setChargingFeeDesc(String chargingFeeDesc) {
        this.chargingFeeDesc = chargingFeeDesc;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public String getOperatorDesc() {
        return operatorDesc;
    }

    public void setOperatorDesc(String operatorDesc) {
        this.operatorDesc = operatorDesc;
    }

    public boolean isLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }

    public String getParkingAreaName() {
        return parkingAreaName;
    }

    public void setParkingAreaName(String parkingAreaName) {
        this.parkingAreaName = parkingAreaName;
    }

    public String getStartChargingCode() {
        return startChargingCode;
    }

    public void setStartChargingCode(String startChargingCode) {
        this.startChargingCode = startChargingCode;
    }

    public int getSupportCableLock() {
        return supportCableLock;
    }

    public void setSupportCableLock(int supportCableLock) {
        this.supportCableLock = supportCableLock;
    }

    public int getSupportCharge() {
        return supportCharge;
    }

    public void setSupportCharge(int supportCharge) {
        this.supportCharge = supportCharge;
    }

    public int getIsInternal() {
        return isInternal;
    }

    public void setIsInternal(int isInternal) {
        this.isInternal = isInternal;
    }

    public ChargingOperator getOperator() {
        return operator;
    }

    public void setOperator(ChargingOperator operator) {
        this.operator = operator;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }
}
