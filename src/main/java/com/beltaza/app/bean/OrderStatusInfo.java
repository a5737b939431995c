/*
 * Holds a status snapshot for one order. It carries order and transaction ids, a status code,
 * user, charger and spot ids, an order count, several timing ints, a fee-calculation int and a
 * timeout tip. Identity follows the same rule as Order: equals and hashCode read only orderId, and
 * an object with a null id never equals anything, itself included.
 */
package com.beltaza.app.bean;

public class OrderStatusInfo extends BaseBean {

    private String orderId;
    private String transactionId;
    private int status;
    private String userId;
    private String chargerId;
    private String spotId;
    private int orderCount;
    private int mtime;
    private int linkTime;
    private int calcFeeIng;
    private String timeoutTip; //超过充满时长的提示信息

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChargerId() {
        return chargerId;
    }

    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getMtime() {
        return mtime;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public int getLinkTime() {
        return linkTime;
    }

    public void setLinkTime(int linkTime) {
        this.linkTime = linkTime;
    }

    public int getCalcFeeIng() {
        return calcFeeIng;
    }

    public void setCalcFeeIng(int calcFeeIng) {
        this.calcFeeIng = calcFeeIng;
    }

    public String getTimeoutTip() {
        return timeoutTip;
    }

    public void setTimeoutTip(String timeoutTip) {
        this.timeoutTip = timeoutTip;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof admits subclasses. An OrderStatusInfo is never equal to an Order even when
        // both hold the same orderId, because neither class is an instance of the other.
        if (o == null || !(o instanceof OrderStatusInfo)) {
            return false;
        }
        OrderStatusInfo other = (OrderStatusInfo) o;

        // Status, transaction id and the timing fields play no part in equality. Two snapshots of
        // the same order taken at different moments therefore count as equal.
        return orderId != null && other.orderId != null && orderId.equals(other.orderId);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id. This stays consistent with equals, because no null-id object
        // equals another.
        return orderId == null ? 0 : orderId.hashCode();
    }
}
