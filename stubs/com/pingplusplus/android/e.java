// Stand-in for Ping++'s com.pingplusplus.android.e (the Ping++ SDK is not served), the base of the partial
// copy com.pingplusplus.android.a.c: a WAP payment page shown in a WebViewEx over the activity. The
// subclass sets the clients (a()) and picks the page from the charge (a(JSONObject)), then loads it with
// a(url, postData). Whether anything is paid is up to the page; the app reads the result elsewhere.
package com.pingplusplus.android;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import org.json.JSONObject;

public abstract class e {

    /** The page's view. */
    public final WebViewEx a_4;
    /** The activity showing the page. */
    public final Activity b_3;
    /** The page address. */
    public String c_3;
    /** The payment channel of the charge. */
    public String h;
    /** The page's pending file chooser answer. */
    public ValueCallback<Uri[]> l;

    public e(Activity activity, JSONObject charge) {
        b_3 = activity;
        a_4 = new WebViewEx(activity);
        activity.setContentView(a_4);
        a();
        a(charge);
    }

    /** Sets the view's clients. */
    protected abstract void a();

    /** Picks the page from the charge and loads it. */
    protected abstract void a(JSONObject charge);

    /** Loads the page, posting the data when there is any. */
    protected void a(String url, String postData) {
        if (postData == null) {
            a_4.loadUrl(url);
        } else {
            a_4.postUrl(url, postData.getBytes());
        }
    }
}
