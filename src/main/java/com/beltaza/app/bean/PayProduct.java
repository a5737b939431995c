package com.beltaza.app.bean;

/**
 * A product that can be bought (recharge or deposit). money and bonus are in fen.
 */
public class PayProduct extends BaseBean {

    private String id;
    private String subject;
    private long money;
    private long bonus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long getBonus() {
        return bonus;
    }

    public void setBonus(long bonus) {
        this.bonus = bonus;
    }
}
