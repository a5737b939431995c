/*
 * Holds charger data that is either parsed from a QR string or copied from a BtOrderBook, which
 * supplies only the gun id and PIN. The QR path takes the last slash-separated segment as the
 * charger id. When that segment has the form "id-code", it splits out the gun id, a two-character
 * PIN and two flag characters.
 */
package com.beltaza.app.ui.charging.charger;

import android.support.annotation.NonNull;

import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.BtOrderBook;

class Info extends BaseBean {
    public String getQrCodeContent() {
        return qrCodeContent;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getChargerId() {
        return chargerId;
    }

    private String qrCodeContent;
    private int requestType;
    private String chargerId;// 充电桩ID
    private String groupZero = "";// 充电枪Id
    private String pinCode = "";// 蓝牙PIN码
    private boolean hasBT;
    private boolean online = true;// 标识充电桩是否在线，在线的为true

    /**
     * 初始化蓝牙连接的数据
     */
    public Info(@NonNull BtOrderBook btOrderBook) {
        // Leaves qrCodeContent and chargerId null and the flags at their defaults: hasBT false and
        // online true.
        groupZero = btOrderBook.getConnectorId();
        pinCode = btOrderBook.getPin_code();
    }

    /**
     * 初始化充电桩信息的数据
     */
    Info(@NonNull String qrCodeContent, int requestType) {
        this.qrCodeContent = qrCodeContent;
        this.requestType = requestType;

        // For example, "a/b/1234-5611" gives chargerId "1234-5611", groupZero "1234", pinCode
        // "56", hasBT true and online true. An id whose split on "-" does not give exactly two
        // parts keeps groupZero and pinCode empty.
        final String[] content = qrCodeContent.split("/");
        chargerId = content[content.length - 1];
        try {
            if (chargerId.contains("-")) {
                final String[] array = chargerId.split("-");
                if (2 == array.length) {
                    groupZero = array[0].trim();
                    // A code part shorter than four characters throws, and hasBT is then forced to
                    // false while values already set are kept. For example, "1234-56" keeps
                    // groupZero "1234", pinCode "56" and online true.
                    pinCode = array[1].trim().substring(0, 2);
                    // 第3位是1表示有蓝牙
                    hasBT = "1".equals(array[1].trim().substring(2, 3));
                    // 第4位是1表示在线
                    online = "1".equals(array[1].trim().substring(3, 4));
                }
            }
        } catch (Exception e) {
            hasBT = false;
        }
    }

    public String getGroupZero() {
        return groupZero;
    }

    public String getPinCode() {
        return pinCode;
    }

    public boolean isHasBT() {
        return hasBT;
    }

    public boolean isOnline() {
        return online;
    }

}
