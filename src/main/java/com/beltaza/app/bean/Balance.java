/*
 * Serializable account balance with three double amounts and a long integration value, each
 * exposed through a plain getter and setter.
 */
package com.beltaza.app.bean;

public class Balance extends BaseBean {
    private double freeGold;
    private double amount;
    /**
     * Held as a whole-number long, unlike the three double amounts.
     */
    private long integration;
    private double freezeAmount;//冻结金额

    public double getFreeGold() {
        return freeGold;
    }

    public void setFreeGold(double freeGold) {
        this.freeGold = freeGold;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getIntegration() {
        return integration;
    }

    public void setIntegration(long integration) {
        this.integration = integration;
    }

    public double getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(double freezeAmount) {
        this.freezeAmount = freezeAmount;
    }
}
