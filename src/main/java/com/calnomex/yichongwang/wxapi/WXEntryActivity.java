/*
 * Subclass of ShareSDK's WeChat handler activity whose two message callbacks are empty, so these
 * requests are ignored.
 */
package com.calnomex.yichongwang.wxapi;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity
  extends WechatHandlerActivity
{
  public void onGetMessageFromWXReq(WXMediaMessage message) {}
  
  public void onShowMessageFromWXReq(WXMediaMessage message) {}
}
