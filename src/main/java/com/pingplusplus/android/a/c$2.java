/*
 * Chrome client installed by c on the web view: a page closing its window destroys that view and
 * calls onBackPressed on c's b_3, and file-chooser requests go to c's image picker.
 */
package com.pingplusplus.android.a;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingplusplus.android.WebViewEx;

class c$2 extends WebViewEx.a {
    final c this$0$;

    c$2(c owner, WebViewEx webView) {
        // The qualified super call binds this inner-class instance to webView as its enclosing
        // instance.
        webView.super();
        this$0$ = owner;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        window.destroy();
        this$0$.b_3.onBackPressed();
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        c.access$4000(this$0$, filePathCallback);
        // Returning true claims the request, so the stored callback must later be answered from c.
        return true;
    }
}
