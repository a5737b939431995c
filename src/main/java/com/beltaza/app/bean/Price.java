package com.beltaza.app.bean;

/**
 * One price period of an offline (Bluetooth) order.
 */
public class Price extends BaseBean {

    private String startTime;
    private String endTime;
    private double price;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
