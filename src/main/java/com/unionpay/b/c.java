/*
 * Callback for b's handler: what 4000 passes the Bundle in obj to b, and what 1 logs an error and
 * passes the arg1 code and String obj to b; other codes are ignored.
 */
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.utils.h;

final class c implements Handler.Callback {
    final b a;
    c(b owner) {
        this.a = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4000:
                // Both cases first cancel pending what 4 messages on a.i.
                a.i.removeMessages(4);
                b.access$8400(a, (Bundle) msg.obj);
                break;
            case 1:
                a.i.removeMessages(4);
                h.b("uppay", "msg error");
                int errCode = msg.arg1;
                String info = (String) msg.obj;
                b.access$4000(a, errCode, info);
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
