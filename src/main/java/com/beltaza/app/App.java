/*
 * Keeps the session of the running app in static fields: token, user, last location, a ban flag,
 * an unread-counter object and two page-visibility flags. onCreate reloads token, user and
 * location from DBUtils, and the setters write each change back, so memory and storage agree.
 * login and logout change token and user together and then post a NotifyType event on the main
 * thread through EventBus. A lifecycle callback records the activity currently in the foreground
 * for getVisibleActivity.
 */
package com.beltaza.app;

import com.beltaza.app.utils.ImageLoader;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.Location;
import com.beltaza.app.bean.Message;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.utils.Actions;
import com.obvezo.DBUtils;
import com.obvezo.appbase.app.BaseApp;
import com.obvezo.appbase.eventbus.EventBus;

/**
 * The application. Holds the signed-in user, its token, the last known location and the unread
 * counters, and keeps user, token and location in DBUtils so they survive a restart.
 */
public class App extends BaseApp {

    private static AccountUser sUser;
    private static String sToken;
    private static Location sLocation;
    /**
     * Final, so logout clears it in place instead of replacing it, and any reference taken from
     * getUserNotify stays the live object.
     */
    private static final Message sUserNotify = new Message();
    /**
     * Only in memory: it is never read from or written to DBUtils, so it is false after every
     * restart, and login sets it back to false.
     */
    private static boolean sBaned;
    /**
     * The two flags are only ever read together, ORed by isShowTimeOut, so each page sets its own
     * flag without resetting the other's.
     */
    private static boolean sShowTimeOut0;
    private static boolean sShowTimeOut1;

    /**
     * Set on resume and cleared on pause; null while no activity of the app is in the foreground.
     */
    private Activity mVisibleActivity;

    public static App Instance() {
        return (App) mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the stored values are read, so the loader is ready by the time the first
        // screen appears.
        ImageLoader.init(this);
        // Each read falls back to null, so a first launch or a cleared store starts signed out
        // with no location.
        sToken = DBUtils.read(DBKeys.TOKEN, null);
        sUser = DBUtils.read(DBKeys.USER, null);
        sLocation = DBUtils.read(DBKeys.LOCATION, null);
        // Registered after the fields are loaded; from here on mVisibleActivity follows the
        // foreground activity.
        registerActivityLifecycleCallbacks(new VisibleActivityCallbacks());
    }

    // 登录状态：有 token 且有用户
    public static boolean isLogin() {
        // Both parts are required: a stored token with a null user, or a user with an empty token,
        // counts as signed out.
        return sUser != null && !TextUtils.isEmpty(sToken);
    }

    public static AccountUser getAccountUser() {
        return sUser;
    }

    public static void setUser(AccountUser user) {
        sUser = user;
        // A null user removes the key, so the next launch reloads null instead of the old user.
        if (user == null) {
            DBUtils.delete(DBKeys.USER);
        } else {
            DBUtils.write(DBKeys.USER, user);
        }
    }

    public static String getToken() {
        return sToken;
    }

    public static void setToken(String token) {
        sToken = token;
        // A null or empty token removes the key; an empty string is still kept in memory, and
        // isLogin treats it as signed out.
        if (TextUtils.isEmpty(token)) {
            DBUtils.delete(DBKeys.TOKEN);
        } else {
            DBUtils.write(DBKeys.TOKEN, token);
        }
    }

    public static void clearToken() {
        setToken(null);
    }

    /**
     * Stores the token and the user, then tells the listeners (type 101).
     */
    public static void login(String token, AccountUser user) {
        // The token is stored before the user and the event is posted only after both, so
        // listeners never see one half of the new session.
        setToken(token);
        setUser(user);
        sBaned = false;
        postNotify(NotifyType.TYPE_LOGIN);
    }

    /**
     * Drops the token, the user and the unread counters, then tells the listeners (type 102).
     */
    public static void logout() {
        clearToken();
        setUser(null);
        // Clears the existing object instead of assigning a new one, because the field is final
        // and shared.
        sUserNotify.clear(new Message());
        postNotify(NotifyType.TYPE_LOGOUT);
    }

    private static void postNotify(final int type) {
        // Posting to the main looper delivers the event on the UI thread even when login or logout
        // is called from a background thread; it arrives after the current main-thread task ends.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.bus().post(new NotifyType(type));
            }
        });
    }

    public static Message getUserNotify() {
        return sUserNotify;
    }

    public static Location getLocation() {
        return sLocation;
    }

    public static void setLocation(Location location) {
        sLocation = location;
        // A null location changes only memory; the last non-null value stays stored and comes back
        // on the next launch.
        if (location != null) {
            DBUtils.write(DBKeys.LOCATION, location);
        }
    }

    public static boolean isBaned() {
        return sBaned;
    }

    public static void setBaned(boolean baned) {
        sBaned = baned;
    }

    // 充电桩详情页显示中
    public static void setShowTimeOut0(boolean show) {
        sShowTimeOut0 = show;
    }

    // 我的订单页显示中
    public static void setShowTimeOut1(boolean show) {
        sShowTimeOut1 = show;
    }

    public static boolean isShowTimeOut() {
        // True while either page is showing, and false only when both flags are false.
        return sShowTimeOut0 || sShowTimeOut1;
    }

    public Activity getVisibleActivity() {
        return mVisibleActivity;
    }

    @Override
    public String getAppToken() {
        return getToken();
    }

    @Override
    public void scan(Fragment fragment) {
        Actions.scan(fragment);
    }

    @Override
    public String getAppAndDeviceInfo() {
        // Stays empty when the package lookup throws, so the header still has the form package/
        // (Android release; manufacturer model).
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            // 版本未知
        }
        return String.format("%s/%s (Android %s; %s %s)", getPackageName(), version, Build.VERSION.RELEASE,
                Build.MANUFACTURER, Build.MODEL);
    }

    @Override
    public void login(Fragment fragment) {
        Actions.login(fragment);
    }

    @Override
    public boolean isDebug() {
        // Inverts Constants.isF(): debug exactly when that call returns false.
        return !Constants.isF();
    }

    private class VisibleActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The activity that resumes last becomes the visible one.
            mVisibleActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clears only when the paused activity is the one recorded, so a pause that arrives
            // after another activity has resumed does not wipe the newer one.
            if (mVisibleActivity == activity) {
                mVisibleActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
