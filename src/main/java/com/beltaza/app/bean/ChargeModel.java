/*
 * Holds a charge as parsed fields plus the credential object left as raw JSON.
 */
package com.beltaza.app.bean;

import com.google.gson.JsonObject;

/**
 * A payment charge object created by the server and handed to the payment SDK as JSON.
 */
public class ChargeModel extends BaseBean {

    private String id;
    private String object;
    private String channel;
    private long amount;
    /**
     * The underscore keeps the field name identical to the JSON key, since Gson maps keys to field
     * names.
     */
    private String order_no;
    /**
     * Kept as a JsonObject, so its inner structure is passed on untouched and never mapped to a
     * class.
     */
    private JsonObject credential;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public JsonObject getCredential() {
        return credential;
    }

    public void setCredential(JsonObject credential) {
        this.credential = credential;
    }
}
