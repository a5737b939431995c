/*
 * Holds one deposit record as plain fields: a subject, a long value, a long ctime, status and flag
 * codes and a channel description.
 */
package com.beltaza.app.bean;

/**
 * One deposit record.
 */
public class MarginRecord extends BaseBean {

    private String subject;
    /**
     * value and ctime are longs, so large numbers do not overflow an int; neither is converted
     * here.
     */
    private long value;
    private long ctime;
    /**
     * status and flag are bare int codes returned as set; a record where they were never set reads
     * 0 for both.
     */
    private int status;
    private int flag;
    private String channelDesc;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }
}
