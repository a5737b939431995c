package com.beltaza.app.bean;

/**
 * A product that can be bought (recharge or deposit). money and bonus are amounts in fen.
 */
public class PayProduct extends BaseBean {

    private String id;
    private String subject;
    private String money;
    private String bonus;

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
