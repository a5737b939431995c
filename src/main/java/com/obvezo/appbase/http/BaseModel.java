package com.obvezo.appbase.http;

import com.obvezo.appbase.app.LoadType;

/**
 * The response envelope {"code":0,"message":..., ...}; code 0 means success. loadType and
 * intermediate are client-side only (transient, never sent or stored).
 */
public class BaseModel {

    public static final int CODE_SUCCESS = 0;
    /**
     * The user's login is no longer valid (logged out or token expired).
     */
    public static final int CODE_EXPIRE = 2;

    protected int code = -1;
    protected String message;
    private transient LoadType loadType;
    private transient boolean intermediate;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isExpire() {
        return code == CODE_EXPIRE;
    }

    public LoadType getLoadType() {
        return loadType;
    }

    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
    }

    /**
     * A response loaded as the next page of a list.
     */
    public boolean isMore() {
        return loadType == LoadType.More;
    }

    public boolean isIntermediate() {
        return intermediate;
    }

    public void setIntermediate(boolean intermediate) {
        this.intermediate = intermediate;
    }
}
