/*
 * Application base that stores itself in a static field so the rest of the app reaches it through
 * static accessors. onCreate sets mInstance before init, and init wires up the main handler,
 * Library, analytics, MobSDK and an activity lifecycle listener. The listener writes visibility
 * into mVisible, read by isVisible, and pauses or resumes the handler to match. getGson builds one
 * shared Gson lazily. Subclasses supply the token, device info, debug flag and the scan and login
 * actions.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.obvezo.Library;
import com.obvezo.PausedHandler;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.json.DoubleAdapter;
import com.obvezo.appbase.json.IntegerAdapter;
import com.obvezo.appbase.json.LongAdapter;
import com.obvezo.lifecycle.LifecycleDispatcher;
import com.mob.MobSDK;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class BaseApp extends MultiDexApplication
{
    protected static BaseApp mInstance;
    protected Gson mGson;
    protected PausedHandler mHandler;
    protected boolean mVisible = false;
    protected Activity mActivity;

    /**
     * Returns null until onCreate has run; getMainHandler, isVisible and getGson throw
     * NullPointerException if called before then.
     */
    public static BaseApp Instance()
    {
        return mInstance;
    }

    public static PausedHandler getMainHandler()
    {
        return mInstance.mHandler;
    }

    public static boolean isVisible()
    {
        return mInstance.mVisible;
    }

    /**
     * Synchronized so concurrent first calls build only one Gson. It registers the project's
     * adapters for both the primitive and boxed int, double and long types, so fields of either
     * kind use them.
     */
    public static synchronized Gson getGson()
    {
        if (mInstance.mGson == null)
        {
            mInstance.mGson = new GsonBuilder()
                .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))
                .create();
        }
        return mInstance.mGson;
    }

    public abstract String getAppToken();

    public abstract void scan(Fragment fragment);

    public abstract String getAppAndDeviceInfo();

    public abstract void login(Fragment fragment);

    public abstract boolean isDebug();

    private static SharedPreferences getPreferences()
    {
        return mInstance.getSharedPreferences("configration.pref", MODE_MULTI_PROCESS);
    }

    private static void setShareToken(String token)
    {
        getSharePreferences().edit().putString("token", token).apply();
    }

    private static SharedPreferences getSharePreferences()
    {
        return mInstance.getSharedPreferences("shared.pref", MODE_PRIVATE);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Must precede init, because Analysis.init calls BaseApp.Instance().isDebug() and would
        // dereference a null instance otherwise.
        mInstance = this;
        init();
        File appConigFile = new File("/data/user/0/com.calnomex.yichongwang/files/appConfig");
        if (!appConigFile.exists()) {
            appConigFile.mkdirs();
        }
    }

    private void init()
    {
        mHandler = new Handler(this);
        Library.init(this);
        Analysis.init(getApplicationContext());
        MobSDK.init(getApplicationContext());
        ActivityLifecycle activityLifecycle = new ActivityLifecycle();
        // Called with the visibility ActivityLifecycle reports: true resumes the main handler,
        // false pauses it, and the value is kept for isVisible.
        activityLifecycle.setVisibleListener(new ActivityLifecycle.VisibleListener()
        {
            @Override
            public void statusChange(boolean visible)
            {
                mVisible = visible;
                if (visible)
                {
                    mHandler.resume();
                }
                else
                {
                    mHandler.pause();
                }
            }
        });
        // Registered last, after the handler it pauses and resumes exists.
        LifecycleDispatcher.registerActivityLifecycleCallbacks(this, activityLifecycle);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    /**
     * processMessage discards every message; the app is held only through a weak reference.
     */
    private static class Handler extends PausedHandler
    {
        private WeakReference<BaseApp> mApp;

        public Handler(BaseApp app)
        {
            mApp = new WeakReference<>(app);
        }

        @Override
        protected void processMessage(Message msg)
        {
        }
    }
}
