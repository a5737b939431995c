// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException (ShareSDK/MobSDK is not
// served): the WeChat client is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
