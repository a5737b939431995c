/*
 * Serializable charging operator entry with a key, fee and pay-type descriptions, a nested
 * ChargingOperatorDetail and a selection flag.
 */
package com.beltaza.app.bean;

import android.text.TextUtils;

public class ChargingOperator extends BaseBean {
    private String operatorKey;
    private String chargingFeeDesc;
    private String payTypeDesc;
    private ChargingOperatorDetail operatorDetail;
    /**
     * Flag kept only through setSelected and isSelected; no other field reads or changes it.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getOperatorKey() {
        return operatorKey;
    }

    public void setOperatorKey(String operatorKey) {
        this.operatorKey = operatorKey;
    }

    public ChargingOperatorDetail getOperatorDetail() {
        return operatorDetail;
    }

    public void setOperatorDetail(ChargingOperatorDetail operatorDetail) {
        this.operatorDetail = operatorDetail;
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either case returns the
     * fixed default notice; any other text, even whitespace, is returned as stored.
     */
    public String getChargingFeeDesc() {
        return TextUtils.isEmpty(chargingFeeDesc) ? "以运营商实际收费为准" : chargingFeeDesc;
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
}
