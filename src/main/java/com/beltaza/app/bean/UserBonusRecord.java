/*
 * One points record: an id, an action description, a long value and a long ctime.
 */
package com.beltaza.app.bean;

/**
 * One points record.
 */
public class UserBonusRecord extends BaseBean {

    private String id;
    private String actionDesc;
    /**
     * A long with no sign rule here, so a record holds a negative value exactly as set.
     */
    private long value;
    private long ctime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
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
}
