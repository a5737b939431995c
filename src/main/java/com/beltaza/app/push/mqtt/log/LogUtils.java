/*
 * Builds a readable log entry for a push message: a numeric message type becomes a Chinese label,
 * and the first nested brace block in the base text is swapped for a friendlier payload string.
 */
package com.beltaza.app.push.mqtt.log;

public class LogUtils {

    public static String genLog(int tag, String friendlyBase, String friendlyPayload) {
        String tagStr = getLogTag(tag);

        // Searching from index 1 skips an opening brace at index 0, so start lands on the first
        // nested object; end is one past the first closing brace, e.g. base {"t":1,"p":{"a":2}}
        // gives the substring {"a":2}.
        int start = friendlyBase.indexOf("{", 1);
        int end = friendlyBase.indexOf("}", 1) + 1;
        String originPayload = friendlyBase.substring(start, end);
        // String.replace swaps every occurrence of that substring, not just the first.
        friendlyBase = friendlyBase.replace(originPayload, friendlyPayload);

        return tagStr + "\n" + friendlyBase;
    }

    private static String getLogTag(int tag) {
        String tagStr;

        // Only these twelve codes have labels; any other value gets the unknown-type label.
        switch (tag) {
            case 0:
                tagStr = "服务占用";
                break;
            case 1:
                tagStr = "清除本地缓存";
                break;
            case 2:
                tagStr = "重启APP";
                break;
            case 3:
                tagStr = "遗嘱消息";
                break;
            case 11:
                tagStr = "站点状态变更";
                break;
            case 12:
                tagStr = "站点信息变更";
                break;
            case 13:
                tagStr = "上报最近一次站点更新时间";
                break;
            case 21:
                tagStr = "收到私信";
                break;
            case 31:
                tagStr = "收到小红点";
                break;
            case 41:
                tagStr = "订单状态变更";
                break;
            case 51:
                tagStr = "上报用户登录信息、设备基本属性";
                break;
            case 61:
                tagStr = "配置文件变更";
                break;
            default:
                tagStr = "未知类型";
                break;
        }

        return tagStr;
    }


}
