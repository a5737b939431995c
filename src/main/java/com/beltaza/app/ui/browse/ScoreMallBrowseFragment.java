/*
 * Hosts a web page in a WebView and turns special navigation URLs into screen actions: opening a
 * nested screen with this fragment, closing back one level or to the home page with or without a
 * refresh, starting login, or handing sms:, tel: and .apk links to other apps. Nested screens are
 * opened for a result, and report back through setResult. onActivityResult on the parent either
 * reloads its page or, if it is not the home page, forwards the same result to its own caller and
 * finishes. This lets a "back to home page" request pass up the chain until it reaches the
 * instance created with isMallHomePage. Page scripts can call a bridge that starts login or marks
 * that the score changed, and the page is told on every resume through its optional
 * onDBNewOpenBack function.
 */
package com.beltaza.app.ui.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.browser.BaseChromeClient;
import com.beltaza.app.Constants;
import com.beltaza.app.R;
import com.beltaza.app.ui.BaseBrowseFragment;
import com.beltaza.app.utils.Actions;

public class ScoreMallBrowseFragment extends BaseBrowseFragment {
    /**
     * Request codes keep the two kinds of child screens apart in onActivityResult: 2 for login, 1
     * for a nested mall screen.
     */
    private final int REQUEST_CODE = 1;
    private final int REQUEST_CODE_LOGIN = 2;
    /**
     * Custom result code 3 asks callers up the chain to go back to the home page; it differs from
     * Android's RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    private final int RESULT_CODE_TO_HOME_PAGE = 3;
    /**
     * Read from the isMallHomePage argument; stays false when no arguments were passed.
     */
    private boolean mIsHomePage;
    /**
     * Set only by the page bridge's localRefresh; onBackPressed reads it to report a changed score
     * to the caller.
     */
    private boolean mNeedRefreshScore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsHomePage = bundle.getBoolean("isMallHomePage", false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clients and the bridge are installed before loadUrl, so the very first page already has
        // its links routed through MallWebViewClient and can reach the bridge.
        mWebView.setWebViewClient(new MallWebViewClient());
        mWebView.setWebChromeClient(new BaseChromeClient(mProgressBar) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's title replaces the empty toolbar title set from getName.
                mTitleView.setText(title);
            }
        });
        //兑吧
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface on this object are reachable from page scripts
        // under the registered name.
        mWebView.addJavascriptInterface(new ScoreMallNative(), "duiba_app");
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void initToolBar(Bundle savedInstanceState) {
        Toolbar toolbar = getToolBar();
        // The close icon goes through onBackPressed so the score-changed result is still reported.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_close_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView = UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        // Caps the centred title at 10 ems so long page titles do not crowd the toolbar.
        mTitleView.setMaxEms(10);
    }

    @Override
    public boolean onBackPressed() {
        Activity activity = getActivity();
        // Only a home page whose script called localRefresh reports RESULT_OK. The whole activity
        // closes either way, without stepping back through the WebView's own history.
        if (mIsHomePage && mNeedRefreshScore) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        //返回时通知页面刷新，不回顶刷新页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Runs on every resume, including the first one; the window.onDBNewOpenBack guard
            // makes it a no-op for pages that define no such function. API 19+ uses
            // evaluateJavascript, and the returned value is ignored.
            mWebView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            // Before KitKat a javascript: URL runs the same snippet instead.
            mWebView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
        }
    }

    @Override
    protected String getName() {
        // Empty so the toolbar shows nothing until the page reports its title.
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN) {
                String scoreMallUrl = Constants.H5Url.URL_MALL;
                mWebView.loadUrl(scoreMallUrl + "?redirect=" + Uri.encode(mWebView.getUrl()));
            } else if (data != null) {
                // A child that closed through dbbackrefresh puts its target in "url". If that is
                // missing or empty the current page is used, so the page reloads in place. Either
                // way mUrl changes, and that also changes which URL shouldOverrideUrlLoading
                // treats as this screen's own.
                String url = data.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    mUrl = url;
                } else {
                    mUrl = mWebView.getUrl();
                }
                mWebView.loadUrl(mUrl);
            } else {
                mWebView.reload();
            }
        } else if (RESULT_CODE_TO_HOME_PAGE == resultCode) {
            // The home page ends the chain and reloads only when "data" is true, which
            // gotoFirstFragmentAndRefresh sets. Any other screen forwards the code and intent
            // unchanged and closes. For example, with home → A → B, B sends 3, A passes it on and
            // closes, and home reloads.
            if (mIsHomePage) {
                if (data != null && data.getBooleanExtra("data", false)) {
                    mWebView.reload();
                }
            } else {
                Activity activity = getActivity();
                activity.setResult(RESULT_CODE_TO_HOME_PAGE, data);
                activity.finish();
            }
        }
    }

    /**
     * 设置给上级fragment 表示刷新
     */
    private void gotoFirstFragmentAndRefresh() {
        // Sets "data" to true so the home page reloads once the result reaches it.
        Activity activity = getActivity();
        Intent intent = new Intent();
        intent.putExtra("data", true);
        activity.setResult(RESULT_CODE_TO_HOME_PAGE, intent);
        activity.finish();
    }

    private void gotoFirstFragment() {
        Activity activity = getActivity();
        // No intent is attached, so the home page returns to view without reloading.
        activity.setResult(RESULT_CODE_TO_HOME_PAGE);
        activity.finish();
    }

    private class MallWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true means this client handled the URL itself; only schemes other than http, https,
            // sms and tel are left to the WebView.
            boolean result = true;
            Uri uri = Uri.parse(url);
            // An exact string match with the screen's own URL is loaded again in place.
            if (mUrl.equals(url)) {
                view.loadUrl(url);
            } else if (url.startsWith("sms:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // 若点击的是登录，跳转到登录页面
                if ("/client/dblogin".equals(uri.getPath())) {
                    Actions.login(ScoreMallBrowseFragment.this, REQUEST_CODE_LOGIN);
                } else if (url.contains("dbnewopen")) {
                    // 开启新界面
                    String newOpenUrl = url.replace("dbnewopen", "none");
                    Bundle args = new Bundle();
                    args.putString("url", newOpenUrl);
                    args.putBoolean("hideShareView", true);
                    // The nested screen reports back through onActivityResult with REQUEST_CODE.
                    Activities.startActivity(ScoreMallBrowseFragment.this, ScoreMallBrowseFragment.class, args, REQUEST_CODE);
                } else if (url.contains("dbbackrootrefresh")) {
                    // 回到顶层刷新
                    gotoFirstFragmentAndRefresh();
                } else if (url.contains("dbbackroot")) {
                    // 回到顶层
                    gotoFirstFragment();
                } else if (url.contains("dbbackrefresh")) {
                    // 回到前一级刷新
                    String refreshUrl = url.replace("dbbackrefresh", "none");
                    Intent intent = new Intent();
                    intent.putExtra("url", refreshUrl);
                    intent.putExtra("hideShareView", true);
                    Activity activity = getActivity();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else if (url.contains("dbback")) {
                    // 回到前一级
                    getActivity().finish();
                } else if (url.endsWith(".apk") || url.contains(".apk?")) {
                    // 下载apk
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // All other http(s) links stay inside this WebView.
                    view.loadUrl(url);
                }
            } else {
                result = false;
            }
            return result;
        }
    }

    private class ScoreMallNative {
        @JavascriptInterface
        public void login() {
            Actions.login(ScoreMallBrowseFragment.this, REQUEST_CODE_LOGIN);
        }

        @JavascriptInterface
        public void localRefresh(String score) {
            mNeedRefreshScore = true;
        }
    }
}
