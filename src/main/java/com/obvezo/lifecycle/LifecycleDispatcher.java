/*
 * Static wrappers that add and remove activity lifecycle callbacks on the given Application.
 */
package com.obvezo.lifecycle;

import android.app.Application;

/**
 * Registers activity lifecycle callbacks on the application.
 */
public class LifecycleDispatcher {

    /**
     * Only static methods; no instances.
     */
    private LifecycleDispatcher() {
    }

    public static void registerActivityLifecycleCallbacks(Application application,
                                                          Application.ActivityLifecycleCallbacks callbacks) {
        // Delegates straight to the application, which then calls back for every activity.
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public static void unregisterActivityLifecycleCallbacks(Application application,
                                                            Application.ActivityLifecycleCallbacks callbacks) {
        // Must be given the same callbacks object that was registered.
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
