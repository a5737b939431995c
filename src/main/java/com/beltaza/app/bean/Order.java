/*
 * Holds one charging order as a plain data bean. It carries ids, timing values, amounts in 0.01
 * units, discount and coupon data, the socket code, a status code, and nested spot, charging and
 * fee objects. Each getter and setter stores or returns its value unchanged, with no checks.
 * Identity rests on orderId alone, because equals and hashCode both read only that field. Two
 * instances with the same id therefore match in lists and hash collections, whatever their other
 * fields hold.
 */
package com.beltaza.app.bean;

import com.beltaza.app.ui.my.MyApi;

import java.util.List;

/**
 * 订单：
 * <p/>
 * 1-待充电（用户未得到插头）
 * <p/>
 * 2-充电中（已得到插头）
 * <p/>
 * 3-订单完成（订单未支付）
 * <p/>
 * 4-支付完成
 * <p/>
 * 5-申请退款
 * <p/>
 * 6-退款审核中
 * <p/>
 * 7-已退款
 * <p/>
 * 8-退款驳回（已支付）
 * <p/>
 * 9-支付回调中
 * <p/>
 * 10-订单关闭
 */
public class Order extends BaseBean {

    /**
     * This is the only field that equals and hashCode read. Changing it on an order already held
     * in a HashSet or used as a HashMap key leaves that entry filed under its old hash.
     */
    private String orderId;
    private long ctime;
    private int mtime;
    /**
     * This field is declared int, unlike the long amount fields below. Mixing them in arithmetic
     * widens balance to long.
     */
    private int balance; //订单待支付金额
    /**
     * The value is a count of 0.01 units, so 1500 here means 15.00 in the main unit.
     */
    private long amount;//实际支付金额,单位为0.01元
    private long originalAmount;//原始支付金额,单位为0.01元
    private MyApi.MyCouponsBean.DataBean.RecordsBean coupon;
    private int hasDiscount; //是否优惠
    private int discount;//优惠金额
    private int hasCloudDiscount;//是否云端优惠，0-没有，1-有
    private String ownerDiscountDesc;//云端优惠描述
    private String noticeString;
    private String pinCode;//插座编号
    private int time; //充电时长
    private int startTime;
    /**
     * This is meant to hold one of the codes 1 to 10 listed in the class comment. setStatus stores
     * any int without a check, so code that compares against these codes has to handle values
     * outside that range.
     */
    private int status;
    private String chargelogDesc;
    private int isCommented;
    /**
     * setPayChannel keeps the caller's list object and getPayChannel returns that same object.
     * Edits through either reference therefore change the order, and the same holds for orderFees.
     */
    private List<String> payChannel;
    private int refreshTime;
    private int isfree;
    private int accountBalance;
    /**
     * Nested beans have no initializer and no constructor sets them, so chargingInfo, orderSpot,
     * coupon and orderFees are null until their setters run. Readers must check for null first.
     */
    private OrderChargingInfo chargingInfo;
    private int curTime;
    private OrderSpot orderSpot;
    private List<OrderFee> orderFees;
    private String timeoutTip; //超过充满时长的提示信息

    public int getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(int accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getMtime() {
        return mtime;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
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

    public MyApi.MyCouponsBean.DataBean.RecordsBean getCoupon() {
        return coupon;
    }

    public void setCoupon(MyApi.MyCouponsBean.DataBean.RecordsBean coupon) {
        this.coupon = coupon;
    }

    public int getHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(int hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getHasCloudDiscount() {
        return hasCloudDiscount;
    }

    public void setHasCloudDiscount(int hasCloudDiscount) {
        this.hasCloudDiscount = hasCloudDiscount;
    }

    public String getOwnerDiscountDesc() {
        return ownerDiscountDesc;
    }

    public void setOwnerDiscountDesc(String ownerDiscountDesc) {
        this.ownerDiscountDesc = ownerDiscountDesc;
    }

    public String getNoticeString() {
        return noticeString;
    }

    public void setNoticeString(String noticeString) {
        this.noticeString = noticeString;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChargelogDesc() {
        return chargelogDesc;
    }

    public void setChargelogDesc(String chargelogDesc) {
        this.chargelogDesc = chargelogDesc;
    }

    public int getIsCommented() {
        return isCommented;
    }

    public void setIsCommented(int isCommented) {
        this.isCommented = isCommented;
    }

    public List<String> getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(List<String> payChannel) {
        this.payChannel = payChannel;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getIsfree() {
        return isfree;
    }

    public void setIsfree(int isfree) {
        this.isfree = isfree;
    }

    public int getCurTime() {
        return curTime;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public OrderSpot getOrderSpot() {
        return orderSpot;
    }

    public void setOrderSpot(OrderSpot orderSpot) {
        this.orderSpot = orderSpot;
    }

    public List<OrderFee> getOrderFees() {
        return orderFees;
    }

    public void setOrderFees(List<OrderFee> orderFees) {
        this.orderFees = orderFees;
    }

    public String getTimeoutTip() {
        return timeoutTip;
    }

    public void setTimeoutTip(String timeoutTip) {
        this.timeoutTip = timeoutTip;
    }

    public OrderChargingInfo getChargingInfo() {
        return chargingInfo;
    }

    public void setChargingInfo(OrderChargingInfo chargingInfo) {
        this.chargingInfo = chargingInfo;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses of Order. A subclass instance with the same orderId
        // therefore compares equal to a plain Order.
        if (o == null || !(o instanceof Order)) {
            return false;
        }
        Order other = (Order) o;

        // If either orderId is null the result is false, even when an order is compared with
        // itself. An order without an id is then never found by contains or indexOf. hashCode also
        // rests on orderId, so changing this rule also affects hash-based collections.
        return orderId != null && other.orderId != null && orderId.equals(other.orderId);
    }

    @Override
    public int hashCode() {
        // A null orderId hashes to 0. Since equals is false whenever either id is null, equal
        // orders always share a non-null id and so the same hash. For example, two orders with id
        // "A1" and statuses 2 and 4 are equal and hash alike.
        return orderId != null ? orderId.hashCode() : 0;
    }
}
