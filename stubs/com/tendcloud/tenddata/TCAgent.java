// Stand-in for TalkingData's com.tendcloud.tenddata.TCAgent (TalkingData is not served): analytics calls
// that report nowhere; with LOG_ON they are written to the log.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Sends no analytics anywhere, unlike the library, which reports to its service: each call only
 * writes a debug line under TAG while LOG_ON is set.
 */
public final class TCAgent {

    private static final String TAG = "TCAgent";

    public static boolean LOG_ON = false;

    private TCAgent() {
    }

    private static void log(String message) {
        if (LOG_ON) {
            Log.d(TAG, message);
        }
    }

    public static void init(Context context) {
        log("init");
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        log("event " + eventId + " " + label + " " + params);
    }

    public static void onPageStart(Context context, String page) {
        log("page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        log("page end " + page);
    }

    public static void onResume(Activity activity) {
        log("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("pause " + activity.getClass().getSimpleName());
    }
}
