/*
 * Reads a page URL from a charge JSON and loads it into the inherited a_4 after a() installs c$1
 * as its view client and c$2 as its chrome client. File-chooser requests from the page come back
 * through access$4000, which keeps the callback in l and asks b_3 to start a system image chooser
 * with request code 2.
 */
package com.pingplusplus.android.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import org.json.JSONObject;

public class c extends com.pingplusplus.android.e {
    public c(Activity activity, JSONObject charge) {
        super(activity, charge);
    }

    @Override
    protected void a() {
        a_4.setWebViewClient(new c$1(this, a_4));
        a_4.setWebChromeClient(new c$2(this, a_4));
    }

    @Override
    protected void a(JSONObject charge) {
        h = charge.optString("channel");
        JSONObject credential = charge.optJSONObject("credential");
        String url;
        // For channel "qgbc_wap" credential[channel] is an object whose "url" is used; for any
        // other channel, e.g. "x", credential.x is the URL string itself.
        if (! "qgbc_wap".equals(h)) {
            url = credential.optString(h);
        } else {
            url = credential.optJSONObject(h).optString("url");
        }
        c_3 = url;
        a(url, null);
    }

    /**
     * Static bridge letting c$2 reach the private picker method.
     */
    static void access$4000(c target, ValueCallback callback) {
        target.a(callback);
    }

    private void a(ValueCallback<Uri[]> filePathCallback) {
        this.l = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        // Request code 2 identifies this chooser's result when it returns to b_3.
        b_3.startActivityForResult(chooser, 2);
    }

    boolean o = true;
}
