/*
 * Tracks whether any activity of the app is started by counting onActivityStarted and
 * onActivityStopped calls; the other callbacks are ignored. The listener hears true on the step
 * from 0 to 1 and false on the step from 1 to 0. When one activity opens another, the new one
 * starts before the old one stops, so the count goes 1, 2, 1 and no change is reported.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities and tells the listener when the app as a whole becomes visible
 * (first activity started) or invisible (last activity stopped).
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    public interface VisibleListener {
        void statusChange(boolean visible);
    }

    private int mStarted;
    private VisibleListener mVisibleListener;

    public void setVisibleListener(VisibleListener listener) {
        mVisibleListener = listener;
    }

    public boolean isVisible() {
        return mStarted > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
        if (mStarted == 1 && mVisibleListener != null) {
            mVisibleListener.statusChange(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives for an activity
        // whose start was not counted.
        if (mStarted > 0) {
            mStarted--;
            if (mStarted == 0 && mVisibleListener != null) {
                mVisibleListener.statusChange(false);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
