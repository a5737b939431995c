/*
 * The older spot filter form: plain fields for parkFree, brand, operator, plugType, operaType and
 * tags.
 */
package com.beltaza.app.bean;

/**
 * The spot filter in its older form.
 */
public class PlugFiltering extends BaseBean {

    /**
     * The Integer fields are boxed, so null can stand for a criterion that is not set, apart from
     * 0; unboxing a null one throws a NullPointerException.
     */
    private Integer parkFree;
    private String brand;
    private String operator;
    private Integer plugType;
    private Integer operaType;
    /**
     * tags is a single String, not a list, and is stored exactly as given.
     */
    private String tags;

    public Integer getParkFree() {
        return parkFree;
    }

    public void setParkFree(Integer parkFree) {
        this.parkFree = parkFree;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Integer getPlugType() {
        return plugType;
    }

    public void setPlugType(Integer plugType) {
        this.plugType = plugType;
    }

    public Integer getOperaType() {
        return operaType;
    }

    public void setOperaType(Integer operaType) {
        this.operaType = operaType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
