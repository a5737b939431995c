/*
 * Decodes an incoming MQTT payload as a PushInfo.Base and routes it by topic and command number to
 * a Helper callback. The broadcast topic and this device's receiver topic each have their own
 * command switch; any other topic is only logged. Each known command parses its inner payload into
 * a specific protobuf type, logs it, then calls one Helper method. A failed inner parse is logged
 * and the callback still runs, with a null object wherever one is passed.
 */
package com.beltaza.app.push.mqtt;

import com.google.protobuf.InvalidProtocolBufferException;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.push.mqtt.log.LogUtils;
import com.beltaza.app.push.protobuf.PushInfo;

class MessageReceivedHelper {
    /**
     * Prefix that mqttLog puts before every message.
     */
    private static final String TAG = "[mqtt] ";

    /**
     * Returns null only when the outer payload cannot be parsed; otherwise it returns the parsed
     * base whatever the topic or command.
     */
    static PushInfo.Base process(String device, String topic, byte[] payload,
        MessageReceivedHelper.Helper helper){
        PushInfo.Base base = null;
        try {
            // The whole payload must be a valid Base; on failure the error is logged and null is
            // returned before any topic check.
            base = PushInfo.Base.parseFrom(payload);
        } catch (InvalidProtocolBufferException e) {
            mqttLog(e.getMessage());
            return base;
        }

        // JSON form of the whole base, used only in the log lines below.
        String friendlyBase = App.getGson().toJson(base);
        // Topics are compared as exact strings; the receiver topic is rebuilt from device on each
        // call, e.g. "abc" gives "/mobile:calnomex/abc/sub".
        if(Topics.getBroadcast().equals(topic)){
            mqttLog("广播主题");
            // The broadcast topic handles commands 11, 12 and 61 only.
            switch (base.getCmd()){
                case 11:{
                    PushInfo.SpotStatusChange infoObj = null;
                    try {
                        infoObj = PushInfo.SpotStatusChange.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        mqttLog(e.getMessage());
                    }
                    // The log is written even when infoObj is null, in which case the JSON shows
                    // null for the inner message.
                    mqttLog("Message arrived @" + topic+ ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, App.getGson().toJson(infoObj)));
                    // The callback receives infoObj even if the parse above failed and left it
                    // null.
                    helper.broadcast_MSG_SPOT_STATUS_CHANGE_VALUE(infoObj);
                    break;
                }
                case 12:{
                    PushInfo.SpotInfoChange infoObj = null;
                    try {
                        infoObj = PushInfo.SpotInfoChange.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        mqttLog(e.getMessage());
                    }
                    mqttLog("Message arrived @" + topic+ ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, App.getGson().toJson(infoObj)));
                    // Commands 12 and 61 parse the inner message only for the log; their callbacks
                    // take no arguments.
                    helper.broadcast_MSG_SPOT_INFO_CHANGE_VALUE();
                    break;
                }
                case 61:{
                    PushInfo.ConfigChange.Confirm infoObj = null;
                    try {
                        infoObj = PushInfo.ConfigChange.Confirm.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        mqttLog(e.getMessage());
                    }
                    mqttLog("Message arrived @" + topic+ ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, App.getGson().toJson(infoObj)));
                    helper.broadcast_MSG_CONFIG_CHANGE_VALUE();
                    break;
                }
                default:
                    mqttLog("Message arrived with unknown type.");
                    break;
            }
            // The broadcast branch returns here; the receiver branch reaches the same return of
            // base at the end.
            return base;
        } else if(Topics.getReceiver(device).equals(topic)){
            mqttLog("接收主题");
            // The receiver topic handles commands 1, 2, 41, 0, 31, 21, 13 and 51.
            switch (base.getCmd()){
                case 1:{
                    PushInfo.RemoveCache.Confirm infoObj = null;
                    try {
                        infoObj = PushInfo.RemoveCache.Confirm.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        mqttLog(e.getMessage());
                    }
                    mqttLog("Message arrived @" + topic + ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, App.getGson().toJson(infoObj)));
                    // Commands 1 and 2 likewise parse only for logging and call callbacks with no
                    // arguments.
                    helper.MSG_REMOVE_CACHE_VALUE();
                    break;
                }
                case 2:{
                    PushInfo.ResetReq.Confirm infoObj = null;
                    try {
                        infoObj = PushInfo.ResetReq.Confirm.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        mqttLog(e.getMessage());
                    }
                    mqttLog("Message arrived @" + topic + ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, App.getGson().toJson(infoObj)));
                    helper.MSG_RESET_REQ_VALUE();
                    break;
                }
                case 41:{
                    PushInfo.ResponseOrderStatusChange infoObj = null;
                    try {
                        infoObj = PushInfo.ResponseOrderStatusChange.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        mqttLog(e.getMessage());
                    }
                    mqttLog("Message arrived @" + topic + ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, App.getGson().toJson(infoObj)));
                    // Commands 41, 31 and 21 pass their parsed object, possibly null, to the
                    // callback.
                    helper.MSG_RESPONSE_ORDER_STATUS_CHANGE_VALUE(infoObj);
                    break;
                }
                // Command 0 has no inner message to parse, so the log shows an empty JSON object.
                case 0:{
                    mqttLog("Message arrived @" + topic + ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, "{}"));
                    helper.MSG_PLACEHOLDER_VALUE();
                    break;
                }
                case 31:{
                    PushInfo.ResponseRedDotInfo infoObj = null;
                    try{
                        infoObj = PushInfo.ResponseRedDotInfo.parseFrom(base.getPayload());
                    }catch (InvalidProtocolBufferException e){
                        mqttLog(e.getMessage());
                    }
                    mqttLog("Message arrived @" + topic + ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, App.getGson().toJson(infoObj)));
                    helper.MSG_RESPONSE_RED_DOT_INFO_VALUE(infoObj);
                    break;
                }
                case 21:{
                    PushInfo.ResponseChatMessage infoObj = null;
                    try{
                        infoObj = PushInfo.ResponseChatMessage.parseFrom(base.getPayload());
                    }catch (InvalidProtocolBufferException e){
                        mqttLog(e.getMessage());
                    }
                    mqttLog("Message arrived @" + topic + ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, App.getGson().toJson(infoObj)));
                    helper.MSG_RESPONSE_CHAT_MESSAGE_CHANGE_VALUE(infoObj);
                    break;
                }
                case 13:{
                    PushInfo.ReportSpotUpdateTime infoObj = null;
                    try {
                        infoObj = PushInfo.ReportSpotUpdateTime.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        mqttLog(e.getMessage());
                    }
                    mqttLog("Message arrived @" + topic + ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, App.getGson().toJson(infoObj)));
                    // Besides the parsed report, this callback also gets the outer base.
                    helper.MSG_REPORT_SPOT_UPDATE_TIME_VALUE(base, infoObj);
                    break;
                }
                case 51:{
                    PushInfo.ReportDevInfo.Confirm infoObj = null;
                    try {
                        infoObj = PushInfo.ReportDevInfo.Confirm.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        mqttLog(e.getMessage());
                    }
                    mqttLog("Message arrived @" + topic + ": \n" + LogUtils.genLog(base.getCmd(), friendlyBase, App.getGson().toJson(infoObj)));
                    // The parsed confirm is used only for the log; the callback gets only the
                    // outer base.
                    helper.MSG_REPORT_USER_LOGOUT_VALUE(base);
                    break;
                }
                default:
                    // An unknown command calls no callback.
                    mqttLog("Message arrived with unknown type.");
                    break;
            }
        } else {
            // A topic matching neither name calls no callback.
            mqttLog("未知主题");
        }

        return base;
    }

    private static void mqttLog(String message) {
        // All messages are written with Ln.e behind the "[mqtt] " prefix.
        Ln.e(TAG + message);
    }

    /**
     * Callbacks that process invokes, one per handled command; MSG_SET_WILL is not called by
     * process.
     */
    interface Helper{
        void MSG_SET_WILL();
        void MSG_REMOVE_CACHE_VALUE();
        void MSG_RESET_REQ_VALUE();
        void MSG_RESPONSE_ORDER_STATUS_CHANGE_VALUE(PushInfo.ResponseOrderStatusChange infoObj);
        void MSG_PLACEHOLDER_VALUE();
        void MSG_RESPONSE_RED_DOT_INFO_VALUE(PushInfo.ResponseRedDotInfo infoObj);
        void MSG_RESPONSE_CHAT_MESSAGE_CHANGE_VALUE(PushInfo.ResponseChatMessage infoObj);
        void MSG_REPORT_SPOT_UPDATE_TIME_VALUE(PushInfo.Base base, PushInfo.ReportSpotUpdateTime infoObj);
        void MSG_REPORT_USER_LOGOUT_VALUE(PushInfo.Base base);
        void broadcast_MSG_SPOT_STATUS_CHANGE_VALUE(PushInfo.SpotStatusChange infoObj);
        void broadcast_MSG_SPOT_INFO_CHANGE_VALUE();
        void broadcast_MSG_CONFIG_CHANGE_VALUE();
    }

}
