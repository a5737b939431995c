/*
 * Serializable description of a charging device: an int spotType, which is 0 until set, plus
 * description and power description text, each with a plain getter and setter.
 */
package com.beltaza.app.bean;

public class ChargingDevice extends BaseBean {
    private int      spotType;
    private String   desc;
    private String   powerDesc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPowerDesc() {
        return powerDesc;
    }

    public void setPowerDesc(String powerDesc) {
        this.powerDesc = powerDesc;
    }

    public int getSpotType() {
        return spotType;
    }

    public void setSpotType(int spotType) {
        this.spotType = spotType;
    }
}
