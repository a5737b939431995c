/*
 * Pairs two description strings with two long amounts and an int status. All of them pass through
 * plain getters and setters without checks, and no constants define which status values are
 * expected.
 */
package com.beltaza.app.bean;

public class MarginInfo extends BaseBean {

    private String brieDesc;
    private String detailDesc;
    /**
     * Amounts are longs, so they hold whole numbers only, and no sign check or unit conversion
     * happens here.
     */
    private long needPayAmount;
    private long balanceMargin;
    private int status;

    public String getBrieDesc() {
        return brieDesc;
    }

    public void setBrieDesc(String brieDesc) {
        this.brieDesc = brieDesc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(long needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public long getBalanceMargin() {
        return balanceMargin;
    }

    public void setBalanceMargin(long balanceMargin) {
        this.balanceMargin = balanceMargin;
    }
}
