/*
 * Serializable record of one charging transaction: connector, card, park, cpid and user
 * identifiers, start and end times and electricity readings, a status, a submit status and a list
 * of Price entries. The price list is kept as objects but can also be read or written as JSON text
 * through the app's shared Gson, and the long constructor fills it that way. Status and submit
 * status are nullable boxes whose getters report null as 0.
 */
package com.beltaza.app.bean;

import com.google.gson.reflect.TypeToken;
import com.beltaza.app.App;

import java.util.List;

public class BtOrderBook extends BaseBean {

    private String transactionId;
    private String connectorId;
    private String pin_code;
    private String cardId;
    private String park_no;
    private Long startTime;
    private Long endTime;
    private Long startElectricity;
    private Long endElectricity;
    private Integer status;
    private String transaction_idtag;
    private String cpid;
    private String user_id;
    private Integer submitStatus;
    private List<Price> price;

    public BtOrderBook() {
    }

    /**
     * Sets only transactionId; every other field stays null.
     */
    public BtOrderBook(String id) {
        this.transactionId = id;
    }

    /**
     * Takes the prices as JSON text and parses them through setPrice_json, so a null price_json
     * leaves price null.
     */
    public BtOrderBook(String transactionId, String connectorId, String pin_code, String cardId, String park_no, Long startTime, Long endTime, Long startElectricity, Long endElectricity, Integer status, String transaction_idtag, String cpid, String price_json, String user_id, Integer submitStatus) {
        this.connectorId = connectorId;
        this.pin_code = pin_code;
        this.cardId = cardId;
        this.park_no = park_no;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startElectricity = startElectricity;
        this.endElectricity = endElectricity;
        this.status = status;
        this.transactionId = transactionId;
        this.transaction_idtag = transaction_idtag;
        this.cpid = cpid;
        setPrice_json(price_json);
        this.user_id = user_id;
        this.submitStatus = submitStatus;
    }

    /**
     * Codes compared against getStatus; because a null status reads as 0, a record with no status
     * matches CHARGER_STATUS_CHARGING.
     */
    public static final int CHARGER_STATUS_CHARGING = 0;
    public static final int CHARGER_STATUS_END      = 1;
    public static final int CHARGER_STATUS_PAID     = 2;

    /**
     * Boxed return type, yet never null: a missing value becomes 0.
     */
    public Integer getSubmitStatus() {
        return submitStatus == null ? 0 : submitStatus;
    }

    public void setSubmitStatus(Integer submitStatus) {
        this.submitStatus = submitStatus;
    }



    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getPark_no() {
        return park_no;
    }

    public void setPark_no(String park_no) {
        this.park_no = park_no;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getStartElectricity() {
        return startElectricity;
    }

    public void setStartElectricity(Long startElectricity) {
        this.startElectricity = startElectricity;
    }

    public Long getEndElectricity() {
        return endElectricity;
    }

    public void setEndElectricity(Long endElectricity) {
        this.endElectricity = endElectricity;
    }

    /**
     * Unboxes to int, returning 0 when status is null.
     */
    public int getStatus() {
        return status == null ? 0 : status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransaction_idtag() {
        return transaction_idtag;
    }

    public void setTransaction_idtag(String transaction_idtag) {
        this.transaction_idtag = transaction_idtag;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Serializes price with App.getGson(); a null list gives null, and an empty list gives the
     * text [].
     */
    public String getPrice_json() {
        return price == null ? null : App.getGson().toJson(price);
    }

    /**
     * A null argument is ignored, leaving any current price list in place instead of clearing it;
     * otherwise the text is parsed into a new List of Price that replaces the old one.
     */
    public void setPrice_json(String price_json) {
        if (price_json != null) {
            this.price = App.getGson().fromJson(price_json, new TypeToken<List<Price>>() {
            }.getType());
        }
    }

    public List<Price> getPrice() {
        return price;
    }

    public void setPrice(List<Price> price) {
        this.price = price;
    }
}
