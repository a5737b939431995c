package com.obvezo.appbase.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView set up for the app's pages (JavaScript and DOM storage on) that remembers when it
 * has been destroyed, so late callbacks can leave it alone.
 */
public class BaseWebView extends WebView {

    protected boolean mIsDestroy;

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

    @Override
    public void destroy() {
        mIsDestroy = true;
        super.destroy();
    }
}
