/*
 * Runs the third-party login and unbinding flows that subclasses start for QQ, Sina Weibo and
 * WeChat. A login authorizes through ShareSDK and fetches the user profile. It then hands the
 * token, user id, name, icon and a platform code to the abstract snsLogin. For WeChat, a request
 * for the union id runs first. One lazily created blocking dialog is shared by all flows, shown
 * while work is pending and dismissed on the outcomes. Unbinding posts a platform number to the
 * server and reports success through an optional listener.
 */
package com.beltaza.app.ui.my.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.my.WechatApi;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply the final login step and call the protected login, dialog and unbind methods.
 */
public abstract class BindFragment extends BaseFragment {

    /**
     * The shared blocking dialog is null until the first showDialog and is reused rather than
     * recreated after that.
     */
    private DialogPlus mDialog;

    /**
     * This is set true by wechatLogin and false by the QQ and Weibo entry points, and onResume
     * reads it.
     */
    private boolean mIsWechat;


    /**
     * unBind calls this only when the server reports success.
     */
    public interface OnUnBindLitener {
        void onUnBindSuccess();
    }


    protected void tencentLogin() {
        mIsWechat = false;
        doOauthVerify(QQ.NAME);
    }

    /**
     * 社会化验证
     *
     * @param media :验证平台名称
     */
    protected void doOauthVerify(final String media) {
        // The dialog opens before authorization, and the error and cancel callbacks below dismiss
        // it.
        showDialog();
        final Platform platform = ShareSDK.getPlatform(media);
        // Each callback posts its UI work with runOnUiThread before it touches the dialog or shows
        // toasts.
        platform.setPlatformActionListener(new PlatformActionListener() {


            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // The flow takes two passes. When authorize completes with any other action,
                // showUser is called, and only its completion with ACTION_USER_INFOR leads to
                // reading the profile.
                if (action == Platform.ACTION_USER_INFOR) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the activity is already finishing by the time the profile
                            // arrives, the login hand-off is skipped.
                            if (!getActivity().isFinishing()) {
                                snsLogin(platform);
                            }
                        }
                    });
                } else {
                    platform.showUser(null); // 要数据不要功能，主要体现不出登录过程
                }
            }

            @Override
            public void onError(final Platform platform, int action, Throwable throwable) {
                // A missing WeChat client gets its own message, and every other error shows the
                // per-platform text from getFailMessage.
                if (throwable != null && throwable instanceof WechatClientNotExistException) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            Toost.message(R.string.wx_not_install_tips);
                        }
                    });


                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            Toost.message(getFailMessage(media));
                        }
                    });

                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });
            }
        });
        platform.authorize();
    }


    /**
     * The dialog is created once and afterwards only shown again when hidden, so a second call, as
     * in getWechatUnionId, keeps the single dialog.
     */
    protected void showDialog() {
        if (mDialog == null) {
            mDialog = BlockDialog.create(getActivity())
                    .show()
                    .dialog();
        } else {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }


    /**
     * sns 登录
     *
     * @param plat 回调数据
     */
    private void snsLogin(final Platform plat) {

        // The login data is read from the platform's PlatformDb, and the expiry is turned into
        // text by concatenating it with an empty string.
        String platform = getPlatform(plat.getName());
        String expiresTime = plat.getDb().getExpiresIn() + "";
        String accessToken = plat.getDb().getToken();
        String name = plat.getDb().getUserName();
        String logo = getIcon(plat.getDb());
        String uid = plat.getDb().getUserId();

        // WeChat goes through getWechatUnionId, while other platforms go straight to the abstract
        // snsLogin with a null union id.
        if (Wechat.NAME.endsWith(plat.getName())) {
            getWechatUnionId(uid, platform, expiresTime, accessToken, name, logo);
        } else {
            snsLogin(null, uid, platform, expiresTime, accessToken, name, logo);
        }
    }

    /**
     * Subclasses implement this final step. unionid is null for QQ and Weibo, empty when the
     * WeChat lookup is unsuccessful, and otherwise the returned id.
     */
    protected abstract void snsLogin(String unionid, String uid, String platform, String expiresTime,
                                     String accessToken, String name, String logo);


    /**
     * Both null and showing are checked, so this can run before any dialog exists and can run
     * repeatedly.
     */
    protected void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * This maps the platform name to a failure string, and a name matching none of the three
     * throws IllegalArgumentException.
     */
    private String getFailMessage(String mediaName) {
        String result;
        if (Wechat.NAME.endsWith(mediaName)) {
            result = getActivity().getString(R.string.wechat_login_fail);
        } else if (QQ.NAME.endsWith(mediaName)) {
            result = getActivity().getString(R.string.qq_login_fail);
        } else if (SinaWeibo.NAME.endsWith(mediaName)) {
            result = getActivity().getString(R.string.weibo_login_fail);
        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }


    /**
     * This gives the platform code passed to snsLogin: WeChat gives "4", QQ gives "1" and Sina
     * Weibo gives "2", and any other name throws.
     */
    private String getPlatform(String mediaName) {
        String result;
        if (Wechat.NAME.endsWith(mediaName)) {
            result = "4";
        } else if (QQ.NAME.endsWith(mediaName)) {
            result = "1";
        } else if (SinaWeibo.NAME.endsWith(mediaName)) {
            result = "2";
        } else {
            throw new IllegalArgumentException();
        }
        return result;

    }

    private String getIcon(PlatformDb db) {

        // The "iconQzone" entry is preferred, and if it is null or empty the standard user icon is
        // used instead.
        String icon = db.get("iconQzone");
        if (TextUtils.isEmpty(icon)) {
            icon = db.getUserIcon();
        }

        return icon;


    }


    /**
     * 获取微信联合Id
     *
     * @param uid         资料
     * @param platform    资料
     * @param expiresTime 资料
     * @param accessToken 资料
     * @param name        资料
     * @param logo        资料
     */
    private void getWechatUnionId(final String uid, final String platform,
                                  final String expiresTime, final String accessToken,
                                  final String name, final String logo) {
        showDialog();
        // The union id query runs on the io scheduler and is retried as ApiUtils.timeoutRetry
        // decides. Results are delivered through a PausedHandlerScheduler built on the fragment's
        // handler.
        Subscription subscription = Api.getWechatApi()
                .getWechatUnionId(accessToken, uid)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<WechatApi.WechatUserInfo>() {
                    @Override
                    public void call(WechatApi.WechatUserInfo response) {
                        dismissDialog();
                        // A response that is not successful still continues the login, with an
                        // empty union id.
                        String unionid = "";
                        if (response.isSuccess()) {
                            unionid = response.getUnionid();
                        }
                        snsLogin(unionid, uid, platform,
                                expiresTime, accessToken, name, logo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        // A thrown error ends the flow without calling snsLogin.
                        Toost.message("登录失败");
                        Ln.e(throwable);
                    }
                });
        // The subscription is handed to the base fragment along with its other subscriptions.
        addSubscription(subscription);

    }


    /**
     * 微信登录
     */
    protected void wechatLogin() {
        mIsWechat = true;

        // When the WeChat client is not valid, only a toast is shown and no dialog or
        // authorization starts, although mIsWechat has already been set.
        boolean clientValid = ShareSDK.getPlatform(Wechat.NAME).isClientValid();
        if (!clientValid) {
            Toost.message(R.string.wx_not_install_tips);
        } else {
            doOauthVerify(Wechat.NAME);
        }
    }


    protected void weiboLogin() {
        mIsWechat = false;
        doOauthVerify(SinaWeibo.NAME);
    }


    protected void unBind(final int platform, final OnUnBindLitener litener) {
        // The same shared dialog blocks the screen until the unbind request answers.
        showDialog();
        Subscription subscription = Api.getMyApi()
                .snsUnbind(platform)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        dismissDialog();
                        // On success the optional listener is notified, and otherwise the server's
                        // message is shown. A thrown error is logged and shows the generic network
                        // warning.
                        if (model.isSuccess()) {
                            if (litener != null) {
                                litener.onUnBindSuccess();
                            }

                        } else {
                            Toost.message(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        Ln.e(throwable);
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
    }

    private boolean isPackageInstall(Context context, String packageName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager()
                        .getApplicationInfo(packageName, 0);
                flag = true;
            } catch (PackageManager.NameNotFoundException e) {
                flag = false;
            }
        }
        return flag;
    }


    @Override
    public void onResume() {
        super.onResume();
        // After a WeChat flow, coming back to the fragment closes the dialog even if no listener
        // callback has closed it yet.
        if (mIsWechat) {
            dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it is not left showing once the fragment is destroyed.
        dismissDialog();
    }

    @Override
    protected String getName() {
        return "BindFragment";
    }
}
