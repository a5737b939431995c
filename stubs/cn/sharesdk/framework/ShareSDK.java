// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (ShareSDK/MobSDK is not served): hands out the
// platforms by name and records every completed share, for tests to read.
package cn.sharesdk.framework;

import android.app.AppGlobals;
import android.content.Context;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    /** One completed share: the platform's name and what was shared. */
    public static final class SharedItem {
        public final String platform;
        public final Platform.ShareParams params;

        SharedItem(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final List<SharedItem> SHARED = new ArrayList<>();

    private ShareSDK() {
    }

    /**
     * Only these five names resolve, each to one cached instance, and any other name gives null,
     * even for platforms ShareSDK itself offers.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** The shares completed so far, oldest first. */
    public static synchronized List<SharedItem> getSharedItems() {
        return Collections.unmodifiableList(new ArrayList<>(SHARED));
    }

    static synchronized void record(Platform platform, Platform.ShareParams params) {
        SHARED.add(new SharedItem(platform.getName(), params));
    }

    static Context context() {
        Context context = MobSDK.getContext();
        return context != null ? context : AppGlobals.getInitialApplication();
    }
}
