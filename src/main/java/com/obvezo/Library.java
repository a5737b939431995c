/*
 * Keeps one process-wide reference to the Application. Instance() returns null until init has run,
 * and each later init replaces the instance. isDebug tests the FLAG_DEBUGGABLE bit of the
 * application's info.
 */
package com.obvezo;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application the obvezo library runs in.
 */
public class Library {

    private static Library sInstance;
    private final Application mApplication;

    private Library(Application application) {
        mApplication = application;
    }

    public static void init(Application application) {
        sInstance = new Library(application);
    }

    public static Library Instance() {
        return sInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isDebug() {
        ApplicationInfo info = mApplication.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
