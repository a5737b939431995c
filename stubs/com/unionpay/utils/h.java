// Stand-in for UnionPay's logger com.unionpay.utils.h (the UnionPay SDK is not served): debug messages go
// to the Android log.
package com.unionpay.utils;

import android.util.Log;

public final class h {

    private h() {
    }

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
