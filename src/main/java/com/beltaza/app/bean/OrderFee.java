/*
 * One fee line of an order: a name, an amount and an original amount as longs, plus a number
 * description.
 */
package com.beltaza.app.bean;

/**
 * One fee line of an order. Amounts are in fen.
 */
public class OrderFee extends BaseBean {

    private String name;
    /**
     * Both amounts are in fen as longs, so 1200 means 12.00 yuan; dividing by 100 gives yuan.
     * Neither is converted here.
     */
    private long amount;
    private long originalAmount;
    private String numberDesc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(long originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getNumberDesc() {
        return numberDesc;
    }

    public void setNumberDesc(String numberDesc) {
        this.numberDesc = numberDesc;
    }
}
