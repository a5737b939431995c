// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (ShareSDK/MobSDK is not served): the QZone platform
// (see cn.sharesdk.framework.Platform); its client app is com.tencent.mobileqq.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq");
    }
}
