/*
 * Describes one spot in the user's shared or collected lists: plain fields for the plug, its name,
 * int codes for type, status and payment, a rating and the nested Operator. The outer class has a
 * setter for each field. Operator has getters only, and nothing in the shown code assigns its
 * three fields.
 */
package com.beltaza.app.bean;

/**
 * A spot the user shared or collected.
 */
public class CollectAndShareData extends BaseBean {

    private String plugId;
    private String name;
    /**
     * plugType, status and paymentType are bare int codes that read 0 when never set, which
     * callers cannot tell apart from a sent 0.
     */
    private int plugType;
    private int status;
    private Operator operator;
    private int paymentType;
    private int priceRational;
    /**
     * score is a float, so fractional ratings are kept; it reads 0.0 when unset.
     */
    private float score;

    public String getPlugId() {
        return plugId;
    }

    public void setPlugId(String plugId) {
        this.plugId = plugId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlugType() {
        return plugType;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getPriceRational() {
        return priceRational;
    }

    public void setPriceRational(int priceRational) {
        this.priceRational = priceRational;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * The operator of the spot: thirdParty 0 is an ordinary operator (user is its account, if any),
     * 1 a third party.
     */
    public static class Operator extends BaseBean {
        /**
         * An unset thirdParty also reads 0, so a record without it looks like one from an ordinary
         * operator.
         */
        private int thirdParty;
        /**
         * May be null, as the class comment allows an operator without an account.
         */
        private AccountUser user;
        private String name;

        public int getThirdParty() {
            return thirdParty;
        }

        public AccountUser getUser() {
            return user;
        }

        public String getName() {
            return name;
        }
    }
}
