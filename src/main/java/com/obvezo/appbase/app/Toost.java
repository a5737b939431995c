/*
 * Shows toasts from any thread and keeps at most one on screen. The show step always runs on the
 * main looper: directly when already there, or else posted through a main-thread handler. It
 * cancels the previous toast before making the next. message uses the short duration and warning
 * the long one; the resource-id forms resolve their text through the app instance.
 */
package com.obvezo.appbase.app;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short on-screen messages (toasts). Callable from any thread; an empty text shows nothing.
 */
public class Toost {

    private static final String NETWORK_WARNING = "网络不给力，请稍后再试";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private Toost() {
    }

    public static void message(int resId) {
        message(BaseApp.Instance().getString(resId));
    }

    public static void message(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void warning(int resId) {
        warning(BaseApp.Instance().getString(resId));
    }

    public static void warning(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void networkWarning() {
        warning(NETWORK_WARNING);
    }

    private static void show(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // One toast at a time: a new message replaces the one still showing.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(BaseApp.Instance(), text, duration);
                sToast.show();
            }
        };
        // Because every show step runs on the main thread, sToast is only read and written there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            sHandler.post(show);
        }
    }
}
