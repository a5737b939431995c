/*
 * One spot the user shared, collected or manages, with its review state: an id and a name, three
 * status codes, three long time fields and the apply-charger fields. As the class comment says,
 * the lists page by created_at, so the last item's created_at marks where the next page starts.
 */
package com.beltaza.app.bean;

/**
 * A spot shared (or collected, or managed) by the user, with its review state. created_at is the
 * paging cursor of the lists.
 */
public class PlugShare extends BaseBean {

    private String id;
    private String name;
    private int status;
    /**
     * ctime and created_at are separate longs; setting one does not change the other.
     */
    private long ctime;
    /**
     * Named with an underscore, unlike the other fields, which gives getCreated_at and
     * setCreated_at; renaming the field changes those accessors.
     */
    private long created_at;
    private int plugType;
    /**
     * editStatus and applyChargerStatus are int codes apart from status, and each reads 0 until
     * set.
     */
    private int editStatus;
    private int applyChargerStatus;
    /**
     * Kept beside applyChargerStatus; nothing here links the two.
     */
    private long applyChargerTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getPlugType() {
        return plugType;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public int getApplyChargerStatus() {
        return applyChargerStatus;
    }

    public void setApplyChargerStatus(int applyChargerStatus) {
        this.applyChargerStatus = applyChargerStatus;
    }

    public long getApplyChargerTime() {
        return applyChargerTime;
    }

    public void setApplyChargerTime(long applyChargerTime) {
        this.applyChargerTime = applyChargerTime;
    }
}
