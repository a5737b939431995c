package com.beltaza.app.bean;

/**
 * One price item of an offline (Bluetooth) order: the item type and its price in yuan.
 */
public class Price extends BaseBean {

    private int id;
    private int price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
