/*
 * Listens to the TSM service connection for b: connecting logs and calls a.b(), while
 * disconnecting logs an error and reports "Tsm service disconnect" with a.d, a.e and ERROR_NONE
 * through access$8600.
 */
package com.unionpay.b;

import android.util.Log;

import com.unionpay.UPSEInfoResp;
import com.unionpay.tsmservice.UPTsmAddon;
import com.unionpay.utils.h;

final class d implements UPTsmAddon.UPTsmConnectionListener {
    final b a;
    d(b owner) {
        this.a = owner;
    }

    @Override
    public final void onTsmConnected() {
        h.b("uppay", "TsmService connected.");
        a.b();
    }

    @Override
    public final void onTsmDisconnected() {
        Log.e("uppay", "TsmService disconnected.");
        b.access$8600(a, a.d, a.e, UPSEInfoResp.ERROR_NONE, "Tsm service disconnect");
    }
}
