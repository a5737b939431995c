/*
 * Sends a ShareModel to one ShareSDK platform and, after a successful share, reports it to the
 * community API. Each shareTo method picks that platform's title and text getters from the model
 * and calls share(), which builds web-page share parameters and attaches a listener that toasts
 * the result.
 */
package com.beltaza.app.ui.dialog.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class SocialShare {
    public static void shareToWeixin(Context context, ShareModel model) {
        share(context, model.getContentType(), Wechat.NAME, null, model.getShareUrl(), model.getImageUrl(), model.getWeChatTitle(), model.getWeChatContent(), model.getModelId());
    }

    /**
     * When the caller passes no listener, a default one reports success to the server and shows a
     * toast on success, error or cancel; a caller-supplied listener replaces both, so nothing is
     * reported.
     */
    public static void share(Context context, final int contentType, final String sharePlatform, PlatformActionListener listener, final String url, String imageUrl, String title, String content, final String modelId) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);// 分享类型：网页
        sp.setTitle(title);  //分享标题
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(content);
        sp.setImageUrl(imageUrl);//网络图片url
        sp.setUrl(url);
        sp.setSite(context.getString(R.string.app_name));
        sp.setSiteUrl("http://share-site.example");
        Platform plat = ShareSDK.getPlatform(sharePlatform);
        plat.setPlatformActionListener(listener == null && sharePlatform != null ? new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callShareCallBack(sharePlatform, contentType, url, modelId);
                // Toasts are posted to the main looper so they run on the UI thread whichever
                // thread ShareSDK calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toost.message("分享成功");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toost.message("分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toost.message("分享已取消");
                    }
                });
            }
        } : listener);
        plat.share(sp);
    }

    /**
     * Maps the platform name to the share-type code sent to the API (QQ 5, QZone 1, SinaWeibo 0,
     * WechatMoments 3, Wechat 2); an unmatched name keeps 0. The request runs on the io scheduler
     * with timeout retries, its response is ignored and errors are handed to
     * ApiUtils.discardError().
     */
    private static void callShareCallBack(String platform, int contentType, String shareUrl, String modelId) {
        int shareType = 0;
        if (platform.equals(QQ.NAME)) {
            shareType = 5;
        } else if (platform.equals(QZone.NAME)) {
            shareType = 1;
        } else if (platform.equals(SinaWeibo.NAME)) {
            shareType = 0;
        } else if (platform.equals(WechatMoments.NAME)) {
            shareType = 3;
        } else if (platform.equals(Wechat.NAME)) {
            shareType = 2;
        }
        Api.getCommunityApi().shareCallBack(shareType, contentType, shareUrl, modelId)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel response) {

                    }
                }, ApiUtils.discardError());
    }

    public static void shareToCircle(Context context, ShareModel model) {
        share(context, model.getContentType(), WechatMoments.NAME, null, model.getShareUrl(), model.getImageUrl(), model.getMomentTitle(), model.getMomentContent(), model.getModelId());
    }

    public static void shareToSina(Context context, ShareModel model) {
        // Weibo gets the same string as the title and inside the text, where it is prefixed with a
        // hashtag and followed by the share URL; getShareUrl() is called twice and builds the same
        // link each time.
        share(context, model.getContentType(), SinaWeibo.NAME, null, model.getShareUrl(), model.getImageUrl(), model.getWeiboContent(), "#享充电推荐#" + model.getWeiboContent() + model.getShareUrl(), model.getModelId());
    }

    public static void shareToQzone(Context context, ShareModel model) {
        share(context, model.getContentType(), QZone.NAME, null, model.getShareUrl(), model.getImageUrl(), model.getQQTitle(), model.getQQContent(), model.getModelId());
    }

    public static void shareToQQ(Context context, ShareModel model) {
        share(context, model.getContentType(), QQ.NAME, null, model.getShareUrl(), model.getImageUrl(), model.getQQTitle(), model.getQQContent(), model.getModelId());
    }
}
