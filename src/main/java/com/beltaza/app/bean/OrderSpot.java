/*
 * Carries the place details behind an order: name, type, spot and charger ids, area name, parking
 * space number, a pricing template description and two int flags. Getters and setters pass values
 * straight through without checks.
 */
package com.beltaza.app.bean;

public class OrderSpot extends BaseBean {
    private String name;
    private int spotType;
    private String spotId;
    private String chargerId;
    private String areaName; //如：二号楼B0106
    private String parkNo;//停车位编号，如：P1108-1
    /**
     * The value stays raw text. Nothing in this class parses the structure that its comment
     * describes.
     */
    private String chargeTempDesc; //计费模板描述，{"feeTemps": 充电价格信息描述，{"epcMin": 电费，单位：度，"salesMin": 服务费，单位：度，"userTimeMin": 充电时长， 单位: 小时}}
    /**
     * The sense is inverted, with 0 meaning show and 1 meaning hide. An int field that was never
     * set is 0, so it reads as show.
     */
    private int showPinCode; // 是0，否1,是否弹出插槽编号
    /**
     * As with every int here, a missing value defaults to 0, which reads as unpaid.
     */
    private int parkStatus;//停车费是否已付：0-未支付，1-已支付

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSpotType() {
        return spotType;
    }

    public void setSpotType(int spotType) {
        this.spotType = spotType;
    }

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public String getChargerId() {
        return chargerId;
    }

    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getParkNo() {
        return parkNo;
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }

    public String getChargeTempDesc() {
        return chargeTempDesc;
    }

    public void setChargeTempDesc(String chargeTempDesc) {
        this.chargeTempDesc = chargeTempDesc;
    }

    public int getShowPinCode() {
        return showPinCode;
    }

    public void setShowPinCode(int showPinCode) {
        this.showPinCode = showPinCode;
    }

    public int getParkStatus() {
        return parkStatus;
    }

    public void setParkStatus(int parkStatus) {
        this.parkStatus = parkStatus;
    }
}
