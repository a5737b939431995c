/*
 * Runs the launch screen. It starts background work: migrating a legacy token, fetching notices
 * and app config, clearing the cache and starting FSMQTTService. Once permissions are settled, it
 * shows a cached banner if that banner is inside its time window and counts down to MainActivity.
 * Permission handling goes through WelcomeActivityPermissionsDispatcher, which calls back into
 * preStart, showDeniedForPermission or showNeverAskForPermission. Banner and notice images are
 * downloaded with Glide on IO threads, copied into getFilesDir(), and their paths are stored
 * through DBUtils for a later launch.
 */
package com.beltaza.app.ui.welcome;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.Target;
import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.Advertisement;
import com.beltaza.app.bean.AppConfig;
import com.beltaza.app.bean.AppNotify;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.SubscriptionUtils;
import com.orhanobut.dialogplus.DialogPlus;

import de.greenrobot.common.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.logo)
    ImageView mLogo;
    @Bind(R.id.tips)
    TextView mTips;
    @Bind(R.id.skip)
    LinearLayout mSkip;
    /**
     * Countdown length in seconds. It stays 3 unless preStart finds a skippable, in-window banner
     * with a local file and replaces it with that banner's duration before the timer is built.
     */
    private int second = 3;
    private Subscription mSubscriptionCompatible;
    private CountDownTimer mTimer;

    /**
     * preStart can run synchronously inside showRationaleForPermission and touches the bound
     * views, so ButterKnife.bind must come before that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        compatible();
        requestNotify();
        prepare();
        showRationaleForPermission();
        // 首次启动只记录标记，之后每次启动清理站点缓存
        if(DBUtils.read(DBKeys.LOGIN_GUIDE) == null){
            DBUtils.write(DBKeys.LOGIN_GUIDE, 1);
        }else{
            // Both events are posted from the clearSpotCache callback, so listeners hear them only
            // after that call reports back, not during onCreate.
            JsonConfig.clearSpotCache(new Action1() {
                @Override
                public void call(Object o) {
                    EventBus.bus().post(new NotifyType(NotifyType.TYPE_CMD_1));
                    EventBus.bus().post(new NotifyType(NotifyType.TYPE_CMD_13));
                }
            });
        }
    }

    @Override
    protected void executeCloseAnim() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Only this subscription and the countdown are kept, so they are the only ones cut off
        // when the activity is destroyed.
        SubscriptionUtils.unsubscribe(mSubscriptionCompatible);
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    // 用旧方式保存的 token 拉取用户信息，并迁移到当前账号存储
    private void compatible() {
        // The request is made only when a non-empty value is stored under the old "token" key;
        // otherwise mSubscriptionCompatible stays null.
        if (!TextUtils.isEmpty(DBUtils.read("token", null))) {
            mSubscriptionCompatible = Api.getMyApi().getUserInfo().subscribeOn(Schedulers.io()).retry(ApiUtils.timeoutRetry()).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<MyApi.Account>() {
                @Override
                public void call(MyApi.Account response) {
                    if (response.isSuccess()) {
                        // The old key is removed only on a successful response, so a failed or
                        // unsuccessful call leaves it in place and the next launch tries again;
                        // errors reach the empty handler below.
                        DBUtils.delete("token");
                        AccountUser user = response.getData();
                        if (user != null) {
                            App.setUser(user);
                            App.setToken(user.getAccountInfo().getToken());
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * No observeOn is applied, so the callback, and with it downloadNotify's blocking Glide
     * downloads, runs on the IO thread. A null or empty list stores an empty list under NOTIFY,
     * while an unsuccessful response leaves the stored list untouched. The subscription is not
     * kept, so onDestroy does not cancel it.
     */
    private void requestNotify(){
        WelcomeApi welcomeApi = Api.getWelcomeApi();
        welcomeApi.getNotice(AndroidUtils.getWidth(this), AndroidUtils.getHeight(this)).subscribeOn(Schedulers.io())
                .subscribe(new Action1<WelcomeApi.NoticeInfo>() {
                    @Override
                    public void call(WelcomeApi.NoticeInfo info) {
                        if (info.isSuccess()) {
                            if(info.getData() != null && info.getData().size() > 0){
                                List<AppNotify> notifyList = info.getData();
                                downloadNotify(notifyList);
                            }else{
                                DBUtils.write(DBKeys.NOTIFY, new ArrayList<AppNotify>());
                            }
                        }
                    }
                }, ApiUtils.discardError());
    }

    private void prepare() {
        clearCache();
        prepareAppConfig();
        startService(new Intent(getApplicationContext(), FSMQTTService.class));
    }

    private void showRationaleForPermission() {
        // The dialog appears only on Android 6.0 or later and only once: the flag reads true by
        // default and is cleared before the dialog is shown. The dialog cannot be cancelled, so
        // the positive button is the only way on, and it hands over to the dispatcher. Every other
        // path calls preStart directly, with no permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && DBUtils.read(DBKeys.PERMISSION_CHECK_FLAG, true)) {
            DBUtils.write(DBKeys.PERMISSION_CHECK_FLAG, false);
            new CenterDialog.Builder(this).noncancelable().footer().contentLayoutRes(R.layout.dialog_request_permission).build().setPositive("好的", new IDialog.OnClickListener() {

                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    WelcomeActivityPermissionsDispatcher.preStartWithCheck(WelcomeActivity.this);
                }
            }).show();
        } else {
            preStart();
        }
    }

    /**
     * Stores the server's notice list with a local image file for each entry not stored before.
     * Example: stored [A, B] and server [B, C] give tempNotifies [B] and notifies [C]; only C's
     * image is downloaded, and [C, B] is written. When nothing is new, nothing is written.
     */
    private void downloadNotify(List<AppNotify> notifies) {
        List<AppNotify> dbNotifies = (List<AppNotify>) DBUtils.read(DBKeys.NOTIFY);
        if(dbNotifies != null && dbNotifies.size() > 0){
            List<AppNotify> tempNotifies = new ArrayList<>(dbNotifies);
            // retainAll and removeAll rely on AppNotify's equals. retainAll keeps the stored
            // entries the server still sends, with their saved file paths, and removeAll leaves
            // only the unseen ones to download.
            tempNotifies.retainAll(notifies);
            notifies.removeAll(dbNotifies);
            if (notifies.size() > 0) {
                for (AppNotify notify : notifies) {
                    try {
                        File tempFile = Glide.with(getApplicationContext()).load(notify.getImage()).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        if (tempFile != null && tempFile.exists()) {
                            // Files are named after the launch type, so a new notice with the same
                            // launch type replaces the earlier image file.
                            String fileName = notify.getLaunchType() + ".jpg";
                            File destFile = new File(getFilesDir(), fileName);
                            if (destFile.exists()) {
                                destFile.delete();
                            }
                            FileUtils.copyFile(tempFile, destFile);
                            notify.setFilePath(destFile.getAbsolutePath());
                            notify.setIsShow(false);
                        }
                    } catch (Exception e) {
                        // Any download or copy failure aborts the loop before NOTIFY is written.
                        // Wrapped in OnErrorThrowable, it is delivered to the subscriber's error
                        // handler, ApiUtils.discardError().
                        throw OnErrorThrowable.from(e);
                    }
                }
                notifies.addAll(tempNotifies);
                DBUtils.write(DBKeys.NOTIFY, notifies);
            }
        }else{
            // notifies不为空，缓存图片到本地
            for (AppNotify notify : notifies) {
                try {
                    File file = Glide.with(getApplicationContext()).load(notify.getImage()).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    if (file != null && file.exists()) {
                        String fileName = notify.getLaunchType() + ".jpg";
                        File destFile = new File(getFilesDir(), fileName);
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                        FileUtils.copyFile(file, destFile);
                        notify.setFilePath(destFile.getAbsolutePath());
                        notify.setIsShow(false);
                    }
                } catch (Exception e) {
                    throw OnErrorThrowable.from(e);
                }
            }
            DBUtils.write(DBKeys.NOTIFY, notifies);
        }
    }

    /**
     * Deletes the app cache directory on an IO thread. checkNotMain is called inside the try, so
     * if it throws, the exception turns into onError and goes to discardError like any delete
     * failure. The success callback is empty because only the side effect matters.
     */
    private void clearCache() {
        Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    AndroidUtils.checkNotMain();
                    AndroidUtils.deleteFile(App.Instance().getCacheDir());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
            }

        }, ApiUtils.discardError());
    }

    private void prepareAppConfig() {
        // Sends the stored config's update time with the request. This method does not use the
        // response, and errors go to discardError.
        Api.getAppConfigApi().getAppConfig(JsonConfig.getAppConfig().getUpdateTime()).subscribeOn(Schedulers.io()).subscribe(new Action1<AppConfig>() {
            @Override
            public void call(AppConfig appConfig) {
            }

        }, ApiUtils.discardError());
    }

    /**
     * Reached from the dispatcher once all four permissions are held, from deniedPermission after
     * a refusal, or directly from showRationaleForPermission.
     */
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void preStart() {
        final Advertisement banner = (Advertisement) DBUtils.read(DBKeys.BANNER);
        // Seconds since the epoch. The banner counts as active when startDate ≤ now ≤ endDate,
        // inclusive at both ends, with both dates compared as seconds.
        long date = new Date().getTime() / 1000;
        if (banner != null && date >= banner.getStartDate() && date <= banner.getEndDate()) {
            if (banner.getFilePath() != null && new File(banner.getFilePath()).exists()) {
                Glide.with(getApplicationContext()).load(new File(banner.getFilePath())).bitmapTransform(new CenterCrop(this)).into(mImage);
                // An allowSkip of 0 hides the skip control, which also stops onTick from updating
                // the text. Any other value shows it and uses the banner's duration as the
                // countdown.
                if (banner.getAllowSkip() == 0) {
                    mSkip.setVisibility(View.GONE);
                } else {
                    mSkip.setVisibility(View.VISIBLE);
                    second = (int) banner.getDuration();
                    mTips.setText("" + second);
                }
            } else {
                // The banner is in its window but its image file is missing. The image is
                // downloaded on an IO thread for a later launch, while this launch keeps the
                // default image and the 3-second countdown.
                Observable.create(new Observable.OnSubscribe<Void>() {

                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        try {
                            downloadBanner(banner);
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }

                }).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                    }

                }, ApiUtils.discardError());
            }
        }

        // Built after the banner check, so second already holds any banner duration. For example,
        // the default 3 gives a 3000 ms countdown that ticks every 500 ms.
        final CountDownTimer timer = new CountDownTimer(second * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mSkip.getVisibility() != View.GONE) {
                    // The +1 rounds the display up: 2500 ms left shows 3, and 999 ms left shows 1.
                    int i = (int) (millisUntilFinished / 1000) + 1;
                    if (i >= 0) {
                        mTips.setText("" + i);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Timer expiry, the skip button and a banner tap each start MainActivity and
                // finish this screen. Because back is ignored, these are the only ways off it.
                WelcomeActivity.this.start();
                finish();
            }
        };

        // The timer is kept in a field so onDestroy can cancel it. The listeners below cancel it
        // through the local copy.
        mTimer = timer;
        timer.start();

        mSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timer.cancel();
                start();
                finish();
            }
        });

        // The banner image becomes clickable only when a cached banner with a non-empty URL
        // exists, even if it was not shown because it is out of its window or its file is missing.
        if (banner != null && !TextUtils.isEmpty(banner.getUrl())) {
            mImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    timer.cancel();
                    start();
                    Actions.showBanner(WelcomeActivity.this, banner.getUrl(), null);
                    finish();
                }
            });
        }

        // Refreshes the stored banner for the next launch, with type 8 sent as a fixed query
        // value. An empty list or a null first entry deletes BANNER. A first entry whose image
        // differs from the cached banner's is downloaded; when the images match, the stored banner
        // is kept as is. There is no observeOn, so downloadBanner blocks the IO thread.
        Api.getWelcomeApi().getBanner(8, AndroidUtils.getWidth(this), AndroidUtils.getHeight(this)).subscribeOn(Schedulers.io()).subscribe(new Action1<WelcomeApi.BannerInfo>() {

            @Override
            public void call(WelcomeApi.BannerInfo response) {
                if (response.isSuccess()) {
                    List<Advertisement> bannerList = response.getData();
                    if (bannerList == null || bannerList.size() == 0 || bannerList.get(0) == null) {
                        DBUtils.delete(DBKeys.BANNER);
                    } else {
                        Advertisement banner2 = bannerList.get(0);
                        if (banner == null || !banner2.getImage().equals(banner.getImage())) {
                            downloadBanner(banner2);
                        }
                    }
                }
            }
        }, ApiUtils.discardError());
    }

    /**
     * Synchronized because two IO threads can call it in one launch, the missing-file path in
     * preStart and the getBanner callback. Both write the same abc.jpg and the BANNER key. The
     * fixed file name means only one banner image is kept, and BANNER is written only after the
     * copy succeeds.
     */
    private synchronized void downloadBanner(final Advertisement banner) {
        try {
            File file = Glide.with(getApplicationContext()).load(banner.getImage()).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (file != null && file.exists()) {
                String fileName = "abc.jpg";
                File destFile = new File(getFilesDir(), fileName);
                if (destFile.exists()) {
                    destFile.delete();
                }
                FileUtils.copyFile(file, destFile);
                banner.setFilePath(destFile.getAbsolutePath());
                DBUtils.write(DBKeys.BANNER, banner);
            }
        } catch (Exception e) {
            // Rethrown wrapped so the surrounding Observable or subscriber turns it into an error
            // for discardError instead of storing a banner without a file.
            throw OnErrorThrowable.from(e);
        }
    }

    private void start() {
        Activities.startActivity(this, new Intent(this, MainActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code and grant results are forwarded; the dispatcher does not use the
        // permission names.
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void showDeniedForPermission() {
        deniedPermission();
    }

    /**
     * Continues the launch through preStart whatever was refused, then toasts the label of each
     * permission still missing. For example, with camera and phone refused, the message lists
     * those two labels joined by ", ".
     */
    private void deniedPermission() {
        preStart();
        StringBuilder stringBuilder = new StringBuilder();
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            stringBuilder.append("位置权限");
        }
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append("拍照权限");
        }
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append("存储权限");
        }
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append("电话权限");

        }
        Toost.message(String.format("很遗憾, 部分功能的使用依赖于%s", stringBuilder));
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void showNeverAskForPermission() {
        deniedPermission();
    }

    @Override
    public void onBackPressed() {

    }

}
