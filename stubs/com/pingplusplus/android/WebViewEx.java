// Stand-in for Ping++'s com.pingplusplus.android.WebViewEx (the Ping++ SDK is not served): the WebView of a
// WAP payment page, with JavaScript on, and its chrome client base (a), which the partial copy c$2 extends.
package com.pingplusplus.android;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** The chrome client of this view. */
    public class a extends WebChromeClient {
    }
}
