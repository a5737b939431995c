/*
 * Writes log messages to android.util.Log under one tag, running messages with arguments through
 * String.format. The overloads that take a Throwable log its stack trace.
 */
package com.obvezo.utils;

import android.util.Log;

/**
 * Short-hand logging over android.util.Log. A message with arguments is formatted with
 * String.format; a Throwable is logged with its stack trace.
 */
public class Ln {

    private static final String TAG = "obvezo";

    private Ln() {
    }

    public static void d(Object message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void d(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }

    public static void i(Object message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void i(Throwable t) {
        Log.i(TAG, String.valueOf(t), t);
    }

    public static void w(Object message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void w(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    public static void e(Object message, Object... args) {
        Throwable t = null;
        // For e, a trailing Throwable argument is taken as the exception to attach.
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            t = (Throwable) args[args.length - 1];
        }
        // A lone Throwable argument means the message is plain text. Otherwise the Throwable also
        // stays a format argument, so e("save failed %s", ex) puts ex's text in the message and
        // attaches its trace.
        if (t != null && args.length == 1) {
            Log.e(TAG, String.valueOf(message), t);
        } else {
            Log.e(TAG, format(message, args), t);
        }
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    private static String format(Object message, Object... args) {
        String text = String.valueOf(message);
        if (args == null || args.length == 0) {
            return text;
        }
        try {
            // A bad pattern or mismatched arguments makes String.format throw, so falling back to
            // the raw text keeps a logging call from failing its caller.
            return String.format(text, args);
        } catch (RuntimeException e) {
            return text;
        }
    }
}
