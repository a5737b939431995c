/*
 * One wallet record held as plain fields with getters and setters.
 */
package com.beltaza.app.bean;

/**
 * One wallet record.
 */
public class BalanceRecord extends BaseBean {

    private String subject;
    /**
     * A whole number in a long; the class sets no unit and no sign rule.
     */
    private long originalAmount;
    /**
     * A time stored as a long; its unit is not set here.
     */
    private long ctime;
    private String channel;
    private String transid;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(long originalAmount) {
        this.originalAmount = originalAmount;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }
}
