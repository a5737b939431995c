// Stand-in for the JPush core (JCore) logger cn.jiguang.d.d used by the partial copy
// cn.jiguang.c.d.ActionTask (JPush is not served): info messages go to the Android log.
package cn.jiguang.d;

import android.util.Log;

public final class d {

    private d() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
