/*
 * Holds per-category int counters plus a switch value, a time and a userId, and answers whether
 * any counter is above zero. update and clear copy chosen counters from another Message into this
 * one, and the has* checks then read the merged values. Counters are plain ints, so zero or a
 * negative value counts as nothing new.
 */
package com.beltaza.app.bean;

public class Message extends BaseBean {

    private String userId;
    private int system;// 系统提醒
    private int timeline;// 新 动态
    private int bookorder;//停车预约订单未读数量
    private int letter;//未读新私信
    private int fans;// 新增粉丝
    private int newSpot;// 新增车位
    private int coupon;// 收到优惠券
    private int atme;// 未读艾特提醒
    private int messageCenter;//消息开关，1表示开启，0表示关闭
    private int time;

    public int getMessageCenter() {
        return messageCenter;
    }

    public void setMessageCenter(int messageCenter) {
        this.messageCenter = messageCenter;
    }

    /**
     * Copies six counters from the argument: system, bookorder, letter, newSpot, coupon and atme.
     * timeline, fans, messageCenter, time and userId keep their current values. A null argument
     * throws NullPointerException.
     */
    public void update(Message message) {
        setSystem(message.getSystem());
        setBookorder(message.getBookorder());
        setLetter(message.getLetter());
        setNewSpot(message.getNewSpot());
        setCoupon(message.getCoupon());
        setAtme(message.getAtme());
    }

    /**
     * Copies the same six counters as update, plus timeline and fans. It only zeroes them when the
     * argument's counters are zero; for example, passing a Message whose counters are all 0 leaves
     * hasNewNotify false afterwards.
     */
    public void clear(Message message) {
        setSystem(message.getSystem());
        setTimeline(message.getTimeline());
        setBookorder(message.getBookorder());
        setFans(message.getFans());
        setLetter(message.getLetter());
        setNewSpot(message.getNewSpot());
        setCoupon(message.getCoupon());
        setAtme(message.getAtme());
    }

    public int getAtme() {
        return atme;
    }

    public void setAtme(int atme) {
        this.atme = atme;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int notice) {
        this.system = notice;
    }

    public int getTimeline() {
        return timeline;
    }

    public void setTimeline(int timeline) {
        this.timeline = timeline;
    }

    public int getLetter() {
        return letter;
    }

    public void setLetter(int letter) {
        this.letter = letter;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getNewSpot() {
        return newSpot;
    }

    public void setNewSpot(int newSpot) {
        this.newSpot = newSpot;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getBookorder() {
        return bookorder;
    }

    public void setBookorder(int bookorder) {
        this.bookorder = bookorder;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * letter is read only here; neither check below includes it.
     */
    public boolean hasLetter() {
        return letter > 0;
    }

    /**
     * Any of seven counters above zero makes this true. For example, coupon 1 with all others 0
     * returns true.
     */
    public boolean hasNewNotify() {
        return system > 0 || timeline > 0 || fans > 0 || bookorder > 0 || newSpot > 0 || coupon > 0 || atme > 0;
    }

    /**
     * Same as hasNewNotify but without coupon, so coupon 1 with all others 0 returns false here.
     */
    public boolean hasNewMessage() {
        return system > 0 || timeline > 0 || fans > 0 || bookorder > 0 || newSpot > 0 || atme > 0;
    }
}
