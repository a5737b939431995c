// Stand-in for UnionPay's internal com.unionpay.b.b, the owner of the partial copies com.unionpay.b.c
// (handler callback) and com.unionpay.b.d (TSM connection listener) (the UnionPay SDK is not served): a query
// for the secure-element pay info of a phone maker's wallet. There is no SE pay here: every query ends
// unavailable (UPSEInfoResp.ERROR_NONE), so nothing can be paid this way. The outcome is kept for reading.
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.UPSEInfoResp;

public class b {

    final Handler i;
    final String d;
    final String e;
    private Bundle mSeInfo;
    private String mResultCode;
    private String mResultMessage;

    public b(String seName, String seType) {
        d = seName;
        e = seType;
        i = new Handler(Looper.getMainLooper(), new c(this));
    }

    /** Asks the connected TSM service for the SE pay info: none is available. */
    void b() {
        i.removeMessages(4);
        access$8600(this, d, e, UPSEInfoResp.ERROR_NONE, "SE pay is not available");
    }

    static void access$8400(b owner, Bundle seInfo) {
        owner.mSeInfo = seInfo;
    }

    static void access$4000(b owner, int errorCode, String info) {
        access$8600(owner, owner.d, owner.e, String.valueOf(errorCode), info);
    }

    static void access$8600(b owner, String seName, String seType, String code, String message) {
        owner.mResultCode = code;
        owner.mResultMessage = message;
    }

    public Bundle getSeInfo() {
        return mSeInfo;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getResultMessage() {
        return mResultMessage;
    }
}
