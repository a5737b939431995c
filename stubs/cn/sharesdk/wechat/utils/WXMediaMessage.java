// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (ShareSDK/MobSDK is not served): a
// message from WeChat; the stand-in never receives any.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
}
