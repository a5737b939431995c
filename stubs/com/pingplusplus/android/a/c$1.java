// Stand-in for Ping++'s internal com.pingplusplus.android.a.c$1 (the Ping++ SDK is not served), the
// WebViewClient the partial copy c sets on its page: every address stays in the page's own view.
package com.pingplusplus.android.a;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingplusplus.android.WebViewEx;

class c$1 extends WebViewClient {

    final c this$0$;

    c$1(c owner, WebViewEx webView) {
        this$0$ = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
