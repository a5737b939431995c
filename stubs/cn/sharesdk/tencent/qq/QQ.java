// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (ShareSDK/MobSDK is not served): the QQ platform
// (see cn.sharesdk.framework.Platform); its client app is com.tencent.mobileqq.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "com.tencent.mobileqq");
    }
}
