package com.beltaza.app.push.mqtt;

/**
 * MQTT topic names. %s is replaced by the device id, e.g. "abc" gives "/mobile:calnomex/abc/pub" and
 * "/mobile:calnomex/abc/sub".
 */
class Topics {
    private static final String BROADCAST = "/mobile:calnomex/broadcast";
    private static final String SENDER = "/mobile:calnomex/%s/pub";
    private static final String RECEIVER = "/mobile:calnomex/%s/sub";

    static String getBroadcast(){
        return BROADCAST;
    }

    static String getSender(String device){
        return String.format(SENDER, device);
    }

    static String getReceiver(String device){
        return String.format(RECEIVER, device);
    }
}
