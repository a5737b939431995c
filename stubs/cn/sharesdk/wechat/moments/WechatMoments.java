// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (ShareSDK/MobSDK is not served): the WechatMoments platform
// (see cn.sharesdk.framework.Platform); its client app is com.tencent.mm.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "com.tencent.mm");
    }
}
