/*
 * Holds one verification record for a charging point: the brand and vehicle ids, whether the check
 * succeeded, when it ran and who ran it. Every member is a plain field with a getter and setter.
 */
package com.beltaza.app.bean;

//已验证的充电点信息
public class SpotVerification extends BaseBean {

    private String brandId;
    private String vehichleId;
    private int succeed;
    private long verifyTime;
    private String verifierName;
    private String verifierUserId;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getVehichleId() {
        return vehichleId;
    }

    public void setVehichleId(String vehichleId) {
        this.vehichleId = vehichleId;
    }

    /**
     * Returns the raw int despite its boolean-style name; callers must compare it themselves.
     */
    public int isSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(long verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getVerifierName() {
        return verifierName;
    }

    public void setVerifierName(String verifierName) {
        this.verifierName = verifierName;
    }

    public String getVerifierUserId() {
        return verifierUserId;
    }

    public void setVerifierUserId(String verifierUserId) {
        this.verifierUserId = verifierUserId;
    }
}
