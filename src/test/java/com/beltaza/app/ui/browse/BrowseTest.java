package com.beltaza.app.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.beltaza.app.App;
import com.beltaza.app.Constants;
import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.route.NavigationRouteFragment;
import com.beltaza.app.ui.service.Screens;
import com.beltaza.app.utils.Actions;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    static BrowseFragment openBrowser(String url, String title) {
        Screens.signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Actions.showBanner(main, url, title);
        return Screens.open(Screens.next(main, BrowseFragment.class));
    }

    static ShadowWebView web(BrowseFragment f) {
        return shadowOf(f.getWebView());
    }

    /** A banner link opens the browser; when the page is loaded its share bar shares the page's own link. */
    @Test
    public void bannerOpensTheBrowserAndSharesThePage() {
        String url = System.getProperty("app.host.h5") + "/news/1";
        BrowseFragment f = openBrowser(url, "活动");
        WebView view = f.getWebView();
        assertEquals(url, web(f).getLastLoadedUrl());
        View share = f.getActivity().findViewById(R.id.share_layout);
        assertEquals(View.GONE, share.getVisibility());

        // the page tells its share data through JsBridge, then finishes loading
        callJs(f, "JsBridge", "setWeixinJson", "{\"link\":\"" + url + "?from=share\",\"title\":\"充电活动\",\"imgUrl\":\"\",\"desc\":\"快来\"}");
        web(f).getWebViewClient().onPageFinished(view, url);
        assertEquals(View.VISIBLE, share.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // a frame: the shown 分享 laid out
        share.performClick();
        View sheet = Screens.dialog();
        Screens.layout(sheet);
        Screens.clickRow(sheet, "复制链接");
        ClipboardManager cm = (ClipboardManager) f.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith(url + "?from=share&"));
    }

    /** A page that asks to hide sharing (or a link opened with hideShareView) keeps the share bar hidden. */
    @Test
    public void pageCanHideTheShareBar() {
        String url = System.getProperty("app.host.h5") + "/news/2";
        BrowseFragment f = openBrowser(url, null);
        callJs(f, "JsBridge", "hideAndroidShare");
        web(f).getWebViewClient().onPageFinished(f.getWebView(), url);
        assertEquals(View.GONE, f.getActivity().findViewById(R.id.share_layout).getVisibility());
    }

    static void waitForJs(final BrowseFragment f, final String prefix) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                String last = web(f).getLastLoadedUrl();
                return last != null && last.startsWith(prefix);
            }
        });
    }

    /** The page's "native" bridge submits the charger-apply forms to the server and follows a user; the page gets the answers. */
    @Test
    public void nativeBridgeSubmitsFormsAndFollows() {
        BrowseFragment f = openBrowser(System.getProperty("app.host.h5") + "/apply/public", "申请");
        callJsOnBridge(f, "native", "submit", "{\"name\":\"王先生\",\"phone\":\"13800000001\",\"address\":\"望京\",\"parkImgs0\":\"\"}");
        waitForJs(f, "javascript:CL.Apply.submitHandler(");
        assertTrue(web(f).getLastLoadedUrl().contains("提交成功"));
        // the super-charger form: the page gets the server's answer as it came
        BrowseFragment sup = openBrowser(System.getProperty("app.host.h5") + "/apply/super", "申请");
        callJsOnBridge(sup, "native", "submitSuper", "{\"name\":\"王先生\",\"phone\":\"13800000001\",\"address\":\"望京\",\"parkImgs0\":\"\"}");
        waitForJs(sup, "javascript:CL.Apply.submitHandler(\"{\\\"code\\\":0,");

        // a link in the page: follow another user
        assertTrue(web(f).getWebViewClient().shouldOverrideUrlLoading(f.getWebView(), "cl://user/fw?uid=10002"));
        waitForJs(f, "javascript:JsBridge.Topic.setFollow(");
        assertEquals("javascript:JsBridge.Topic.setFollow('true', 'ok')", web(f).getLastLoadedUrl());

        // a trip link in the page opens one route planner
        Screens.drain(f.getActivity());
        assertTrue(web(f).getWebViewClient().shouldOverrideUrlLoading(f.getWebView(), "cl://trip"));
        int planners = 0;
        for (Intent i; (i = shadowOf(f.getActivity()).getNextStartedActivity()) != null; ) {
            if (NavigationRouteFragment.class.getName().equals(i.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME))) planners++;
        }
        assertEquals(1, planners);
    }

    /** The "JsBridge" bridge: single choice, loading a URL, and the page's links routed to app screens. */
    @Test
    public void jsBridgeChoosesItemsLoadsUrlsAndRoutesLinks() {
        String url = System.getProperty("app.host.h5") + "/form";
        BrowseFragment f = openBrowser(url, "表单");
        assertEquals(Boolean.TRUE, callJs(f, "JsBridge", "isBindMobile")); // signed in by phone
        callJsOnBridge(f, "JsBridge", "chooseSingleItem", "{\"options\":[{\"ac\":\"交流\"},{\"dc\":\"直流\"}],\"selected\":\"dc\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the sheet is shown and laid out on the main thread
        View sheet = Screens.dialog();
        sheet.findViewById(R.id.sure).performClick();
        waitForJs(f, "javascript:JsBridge.chooseSingleItemSuccess(");
        assertEquals("javascript:JsBridge.chooseSingleItemSuccess('dc')", web(f).getLastLoadedUrl());

        callJs(f, "JsBridge", "loadUrl", url + "/2");
        waitForJs(f, url + "/2");

        WebView view = f.getWebView();
        assertTrue(web(f).getWebViewClient().shouldOverrideUrlLoading(view, "cl://payment/detail?id=31"));
        assertEquals("31", Screens.next(f.getActivity(), com.beltaza.app.ui.my.order.OrderDetailFragment.class).getStringExtra("orderId"));
        assertTrue(web(f).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4001234567"));
        assertEquals("tel:4001234567", shadowOf(f.getActivity()).getNextStartedActivity().getDataString());
        // a notices link opens the system notices
        assertTrue(web(f).getWebViewClient().shouldOverrideUrlLoading(view, "cl://msg/notices"));
        Screens.next(f.getActivity(), com.beltaza.app.ui.my.message.center.MessageSystemFragment.class);
        // a plain web link stays in the page
        assertEquals(false, web(f).getWebViewClient().shouldOverrideUrlLoading(view, url + "/3"));
    }

    /** cl://user/getToken hands the token to the app's own page, and none to a partner's page opened from a banner. */
    @Test
    public void onlyTheAppsOwnPagesGetTheToken() {
        BrowseFragment f = openBrowser(System.getProperty("app.host.h5") + "/news/3", null);
        assertTrue(web(f).getWebViewClient().shouldOverrideUrlLoading(f.getWebView(), "cl://user/getToken"));
        assertEquals("javascript:JsBridge.getToken('" + App.getToken() + "')", web(f).getLastLoadedUrl());
        BrowseFragment partner = openBrowser("http://partner.example/promo", null);
        assertTrue(web(partner).getWebViewClient().shouldOverrideUrlLoading(partner.getWebView(), "cl://user/getToken"));
        assertEquals("http://partner.example/promo", web(partner).getLastLoadedUrl());
        assertFalse(web(partner).getLastAdditionalHttpHeaders().containsKey("token")); // nor with the page's request
    }

    /** Logging in from the mall's login link reopens the mall with the page the user was on as redirect. */
    @Test
    public void mallLoginLinkReopensTheMallWhereTheUserWas() {
        TestBackend.start();
        Bundle args = new Bundle();
        args.putString("url", Constants.H5Url.URL_MALL);
        args.putBoolean("isMallHomePage", true);
        ScoreMallBrowseFragment mall = Screens.open(Activities.intent(Robolectric.setupActivity(MainActivity.class), ScoreMallBrowseFragment.class, args));
        WebView view = (WebView) mall.getView().findViewById(R.id.webview);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://mall.example/client/dblogin"));
        Intent toLogin = shadowOf(mall.getActivity()).getNextStartedActivityForResult().intent;
        com.beltaza.app.ui.community.SignIn.login("13800000001"); // the login screen signs the user in and finishes with RESULT_OK
        shadowOf(mall.getActivity()).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertEquals(Constants.H5Url.URL_MALL + "?redirect=" + Uri.encode(Constants.H5Url.URL_MALL), shadowOf(view).getLastLoadedUrl());
    }

    /** Calls a bridge method on a thread of its own, as the page's script does (not the main thread). */
    static void callJsOnBridge(final BrowseFragment f, final String name, final String method, final Object... args) {
        final Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callJs(f, name, method, args);
                } catch (Throwable t) {
                    failed[0] = t;
                }
            }
        });
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failed[0] != null) throw new AssertionError(failed[0]);
    }

    /** Calls a method of a JavaScript interface the way the page's script does. */
    static Object callJs(BrowseFragment f, String name, String method, Object... args) {
        Object bridge = web(f).getJavascriptInterface(name);
        try {
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterTypes().length == args.length
                        && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                    m.setAccessible(true);
                    return m.invoke(bridge, args);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no method " + method);
    }
}
