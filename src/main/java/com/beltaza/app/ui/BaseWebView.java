/*
 * Extends a base web view into the app's embedded browser, wiring a WebViewClient, a chrome client
 * and a JavaScript bridge at construction. Every page load passes through loadUrl, which attaches
 * the app's HTTP headers and drops the user token for foreign hosts; the app talks back to the
 * page by loading javascript: URLs through the same path. Navigation is filtered first by an
 * optional WebUrlLoadingInterface, then by handleUrl, which turns custom-scheme links into native
 * screens. A file input parks its callback in one of two fields until the host, told through
 * Listener.choosePhoto, calls setPhoto with a picked image. Page scripts reach native code through
 * the inner Native object and can store share metadata that the share getters read back.
 */
package com.beltaza.app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.browser.BaseChromeClient;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.BitmapUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.Size;
import com.beltaza.app.App;
import com.beltaza.app.Constants;
import com.beltaza.app.api.HttpUtils;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.ui.activities.UsedCarFragment;
import com.beltaza.app.ui.common.postDetail.PostDetailFragment;
import com.beltaza.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.ui.my.followandfans.MyFriendsFragment;
import com.beltaza.app.ui.my.login.BindPhoneFragment;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.my.message.center.MessageAddChargerPlugFragment;
import com.beltaza.app.ui.my.message.center.MessageSystemFragment;
import com.beltaza.app.ui.my.message.center.SocialTipsFragment;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.ui.my.order.OrderDetailFragment;
import com.beltaza.app.ui.my.wallet.MyCouponsFragment;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;

import de.greenrobot.common.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebView extends com.obvezo.appbase.browser.BaseWebView {

    /**
     * Pending answer for a file input raised through the older openFileChooser path; it holds at
     * most one request and is cleared once setPhoto or a newer request answers it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending answer for a file input raised through onShowFileChooser on Lollipop and later; it
     * has the same single-request lifecycle as mUploadMessage but takes an array of URIs.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Host screen that receives page events and UI requests; every use is null-checked, so the
     * view works with no listener set, though file choosers are then refused.
     */
    private Listener mListener;
    /**
     * Optional hook asked first in shouldOverrideUrlLoading; a true answer ends all further link
     * handling.
     */
    private WebUrlLoadingInterface mWebUrlLoadingInterface;
    /**
     * Share metadata filled in by the page through the bridge's setWeixinJson; each stays null
     * until the page has sent it.
     */
    private String mShareLink, mShareTitle, mShareImgUrl, mShareDesc;

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, since the two shorter ones chain to this one.
        init();
    }

    private void init() {
        // From Lollipop the WebView blocks insecure subresources on secure pages by default;
        // compatibility mode lets some of them load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
        // Exposes Native to page scripts as the global JsBridge, the same name used by the
        // javascript: calls this class injects.
        addJavascriptInterface(new Native(), "JsBridge");
    }

    /**
     * Reports whether a page file input can be served. Only API 19 is restricted: there a release
     * of 4.4.3 or 4.4.4 counts as available, and only when no correct MIME type is needed.
     * Example: release 4.4.2 gives false whatever the flag; 4.4.4 gives true with
     * needsCorrectMimeType false and false with it true; any other API level gives true.
     */
    public static boolean isFileUploadAvailable(boolean needsCorrectMimeType) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // A null release string is treated as empty, which matches neither prefix and so
            // yields false on API 19.
            String specificIssueVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
            if (needsCorrectMimeType || !(specificIssueVersion.startsWith("4.4.3") || specificIssueVersion.startsWith("4.4.4"))) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setWebUrlLoadingInterface(WebUrlLoadingInterface webUrlLoadingInterface) {
        this.mWebUrlLoadingInterface = webUrlLoadingInterface;
    }

    /**
     * Answers the pending file chooser, or else the page's own image picker, with the picked
     * image. A null path, or a failure while compressing, delivers null, which tells a waiting
     * chooser that nothing was chosen.
     */
    public void setPhoto(String path) {
        File file = null;
        if (path != null) {
            try {
                // The image is compressed with a 1024 by 1024 Size into a new temporary file in
                // the cache directory; on any error the partial file is deleted and file becomes
                // null.
                file = AndroidUtils.getTmpFile(App.Instance().getCacheDir(), null);
                BitmapUtils.compress(path, file, new Size(1024, 1024));
            } catch (Exception e) {
                Ln.e(e);
                if (file != null) {
                    file.delete();
                }
                file = null;
            }
        }
        // Only one target is served, in this order: the Lollipop callback, then the older
        // single-URI callback, then the page's JsBridge.chooseImageSuccess function. Each callback
        // is cleared after its single use so a later call cannot answer it twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(file == null ? null : new Uri[]{Uri.fromFile(file)});
            mFilePathCallback = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(file == null ? null : Uri.fromFile(file));
            mUploadMessage = null;
        } else if (file != null) {
            try {
                // Base64.DEFAULT breaks lines every 76 characters; stripping the newlines keeps
                // the data inside one single-quoted JavaScript string literal.
                String base64Content = Base64.encodeToString(FileUtils.readBytes(file), Base64.DEFAULT).replace("\n", "");
                loadUrl(String.format("javascript:JsBridge.chooseImageSuccess('%s')", base64Content));
            } catch (IOException e) {
                Ln.e(e);
            } finally {
                // The temporary file is deleted in this branch after its bytes are read, whether
                // or not the read succeeded.
                file.delete();
            }
        }
    }

    /**
     * Every load, including the javascript: calls made by this class, goes through here. The token
     * header is sent only when the target is an own host; other hosts, and javascript: URLs, which
     * have no host, get the remaining headers without it. pageDataType is set to web on every
     * call.
     */
    @Override
    public void loadUrl(String url) {
        Map<String, String> header = HttpUtils.getHeader();
        if (!isOwnPage(url)) {
            header.remove(HttpUtils.HEADER_TOKEN);
        }
        header.put("pageDataType", "web");
        super.loadUrl(url, header);
    }

    /**
     * Passes the token to the page's JsBridge.Topic.sign only while the current page is on an own
     * host, so other sites do not receive it.
     */
    public void login(String token) {
        if (!isOwnPage(getUrl())) {
            return;
        }
        loadUrl(String.format("javascript:JsBridge.Topic.sign('%s')", token));
    }

    /**
     * Same host check as login; a null token is sent as an empty string rather than the text null
     * that String.format would produce.
     */
    public void setToken(String token) {
        if (!isOwnPage(getUrl())) {
            return;
        }
        loadUrl(String.format("javascript:JsBridge.getToken('%s')", token == null ? "" : token));
    }

    /**
     * Whether the url is on one of the app's own hosts; only their pages are handed the user's token.
     */
    private static boolean isOwnPage(String url) {
        // A null url, or one whose parse has no host such as a javascript: URL, never counts as
        // own. Hosts are compared with exact string equality, so a subdomain of an own host does
        // not match.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(Constants.HOST_H5).getHost())
                || host.equals(Uri.parse(Constants.HOST_API).getHost())
                || host.equals(Uri.parse(Constants.API_JAVAHOST).getHost()));
    }

    /**
     * Returns the link last sent by the page through setWeixinJson, or null if none has arrived;
     * the three getters below work the same way for their fields.
     */
    public String getShareLink() {
        return mShareLink;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public String getShareImgUrl() {
        return mShareImgUrl;
    }

    public String getShareDesc() {
        return mShareDesc;
    }

    /**
     * Triggers the page-side JsBridge.Topic.doApply function; nothing is returned to native code.
     */
    public void doApply() {
        loadUrl("javascript:JsBridge.Topic.doApply()");
    }

    /**
     * Reports a completed apply to the page by passing data as the single string argument of
     * JsBridge.Topic.applySuccess.
     */
    public void doApplySuccess(String data) {
        loadUrl(String.format("javascript:JsBridge.Topic.applySuccess('%s')", data));
    }

    /**
     * Optional link filter set by the host; returning true claims the URL and skips every built-in
     * rule in MyWebViewClient.
     */
    public interface WebUrlLoadingInterface {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    /**
     * Object exposed to page scripts as JsBridge. Only methods marked JavascriptInterface are
     * callable from the page, and they run on a WebView background thread rather than the UI
     * thread; loadUrl, openCalendar and chooseSingleItem therefore post their work to the view,
     * while the other listener calls are made directly on the bridge thread.
     */
    private class Native {
        @JavascriptInterface
        public void hideAndroidShare() {
            if (mListener != null) {
                mListener.hideAndroidShare();
            }
        }

        /**
         * Lets page scripts write to the app's debug log.
         */
        @JavascriptInterface
        public void d(String log) {
            Ln.d(log);
        }

        @JavascriptInterface
        public void chooseImage() {
            if (mListener != null) {
                mListener.choosePhoto();
            }
        }

        /**
         * Posted because WebView methods must be called on the UI thread; it goes through the
         * outer loadUrl so the header and token rules still apply.
         */
        @JavascriptInterface
        public void loadUrl(final String url) {
            post(new Runnable() {
                @Override
                public void run() {
                    BaseWebView.this.loadUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void ban() {
            Actions.ban();
        }

        /**
         * Parses share metadata sent by the page. All four keys link, title, imgUrl and desc must
         * be present; getString throws on the first missing one, so fields assigned before it keep
         * their new values while later ones keep the old. Invalid JSON changes nothing and is only
         * logged.
         */
        @JavascriptInterface
        public void setWeixinJson(String json) {
            try {
                JSONObject data = new JSONObject(json);
                mShareLink = data.getString("link");
                mShareTitle = data.getString("title");
                mShareImgUrl = data.getString("imgUrl");
                mShareDesc = data.getString("desc");
            } catch (JSONException ignored) {
                Ln.e(ignored);
            }
        }

        @JavascriptInterface
        public void openCalendar(final long currDate) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.openCalendar(currDate, Calendar.getInstance());
                    }
                }
            });
        }

        /**
         * Overload for pages that pass no date; it forwards 0 as currDate.
         */
        @JavascriptInterface
        public void openCalendar() {
            openCalendar(0);
        }

        /**
         * Lets the page decide whether to use a file input, using the relaxed check that ignores
         * MIME-type support.
         */
        @JavascriptInterface
        public boolean hasInputFile() {
            return isFileUploadAvailable(false);
        }

        @JavascriptInterface
        public void chooseSingleItem(final String list) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.chooseSingleItem(list);
                    }
                }
            });
        }

        @JavascriptInterface
        public void checkUpdate() {
            Actions.checkUpdate(false);
        }

        /**
         * True only when a user is logged in, has account info and that info holds a non-empty
         * bound phone number; any missing step gives false.
         */
        @JavascriptInterface
        public boolean isBindMobile() {
            return App.isLogin() && App.getAccountUser().getAccountInfo() != null && !TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone());
        }
    }

    /**
     * Routes page navigation through the optional hook, then empty URLs, then sms: and tel: links,
     * then the app's link table. Returning true keeps the WebView from loading the URL; false lets
     * it load. Page start, finish, error and progress events are forwarded to the listener.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The hook only claims a URL by answering true; a false answer falls through to the
            // built-in rules.
            if (mWebUrlLoadingInterface != null && mWebUrlLoadingInterface.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            if (TextUtils.isEmpty(url)) {
                return false;
            } else if (url.startsWith("sms:") || url.startsWith("tel:")) {
                // sms: and tel: links are handed as ACTION_VIEW intents to whichever app handles
                // them, and the WebView itself does not load them.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(browserIntent);
                return true;
            } else {
                // The cast needs the view to have been created with an Activity context.
                return handleUrl((Activity) getContext(), url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mListener != null) {
                mListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mListener != null) {
                mListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mListener != null) {
                mListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * Cancels the load on any certificate error without notifying the listener.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        public boolean handleUrl(Activity activity, String url) {
            Uri data = Uri.parse(url);
            Bundle arguments = new Bundle();
            switch (data.getScheme()) {
                // For the bare trip scheme, a logged-out user is sent to login and the link is
                // consumed; a logged-in user is routed and the URL then still goes through
                // Actions.parseUrl, whose answer is returned.
                case "trip":
                    if (!App.isLogin()) {
                        Actions.login(activity);
                        return true;
                    } else {
                        Actions.route(activity);
                    }
                    break;
                case "cl":
                case "chargerlink":
                    if (data.getHost() == null) {
                        break;
                    }
                    switch (data.getHost()) {
                        // Unlike the bare trip scheme, this host returns true after either login
                        // or routing, without consulting Actions.parseUrl.
                        case "trip":
                            if (!App.isLogin()) {
                                Actions.login(activity);
                            } else {
                                Actions.route(activity);
                            }
                            return true;
                        case "user":
                            return handleUser(activity, data);
                        case "post":
                            return handlePost(activity, data);
                        case "share":
                            return handleShare(activity, data);
                        case "special":
                        case "sp":
                            return handleSpecial(activity, data);
                        case "msg":
                            return handleMessage(activity, data);
                        case "common":
                            return handleCommon(activity, data, arguments);
                        case "secondhandcar":
                            return handlerSecondHandCar(activity, data);
                        case "payment":
                            return handlePayment(activity, data);
                        case "collect":
                            return handlerCollect(data);
                        case "pay":
                            return handlePay(data);
                        case "social":
                            return handleSocial(activity, data);
                        case "plug":
                        case "spot":
                            return handlePlug(activity, data);
                    }
                    break;
            }
            return Actions.parseUrl(activity, url, null, false);
        }

        /**
         * Handles user-host links by path. Query parameter uid names the user for /pf and /fans
         * and the chat target for /chat; a missing uid on /fans opens the list with no user
         * argument.
         */
        private boolean handleUser(Activity activity, Uri data) {
            switch (data.getEncodedPath()) {
                case "/login":
                    if (mListener != null) {
                        mListener.login();
                    }
                    return true;
                case "/pf":
                    AccountUser user = new AccountUser();
                    user.setId(data.getQueryParameter("uid"));
                    UserPageFragment.startUserFragment(activity, user);
                    return true;
                case "/mypf":
                    UserPageFragment.startUserFragment(activity, App.getAccountUser());
                    return true;
                case "/fans":
                    Bundle args = new Bundle();
                    args.putInt("fragmentType", 2);
                    String uid = data.getQueryParameter("uid");
                    if (uid != null) {
                        AccountUser author = new AccountUser();
                        author.setId(uid);
                        args.putSerializable("user", author);
                    }
                    Activities.startActivity(activity, MyFriendsFragment.class, args);
                    return true;
                case "/fw":
                    throw new RuntimeException("未处理的链接拦截" + data.getPath());
                case "/ufw":
                    throw new RuntimeException("未处理的链接拦截" + data.getPath());
                case "/couponList":
                    Activities.startActivity(activity, MyCouponsFragment.class);
                    return true;
                case "/bindMobile":
                    Activities.startActivity(activity, BindPhoneFragment.class, 33);
                    return true;
                case "/chat":
                    Bundle chatArgs = new Bundle();
                    String targetId = data.getQueryParameter("uid");
                    // gid becomes the session id even when absent, while a target user is attached
                    // only when uid is non-empty.
                    String sessionId = data.getQueryParameter("gid");

                    // Optional shared content travels as a Media with message type -1 under
                    // chatShareData; empty or missing content adds nothing.
                    String chatShareData = data.getQueryParameter("chatCarContent");
                    if (!TextUtils.isEmpty(chatShareData)) {
                        UserChatMessage.Media media = new UserChatMessage.Media();
                        media.setMessageType(-1);
                        media.setContent(chatShareData);
                        chatArgs.putSerializable("chatShareData", media);
                    }

                    UserChatSession session = new UserChatSession();
                    session.setSessionId(sessionId);
                    if (!TextUtils.isEmpty(targetId)) {
                        AccountUser target = new AccountUser();
                        target.setId(targetId);
                        session.setTargetUser(target);
                    }
                    chatArgs.putSerializable("chatData", session);
                    Activities.startActivity(activity, ChatFragment.class, chatArgs);
                    return true;
                case "/getToken":
                    // Sends the app's current token back to the page, still subject to setToken's
                    // own-host check; the link is consumed either way.
                    setToken(App.getToken());
                    return true;
            }
            return false;
        }

        /**
         * Only /contactInfo is recognised; it is passed to the listener and consumed even when no
         * listener is set.
         */
        private boolean handleSpecial(Activity activity, Uri data) {
            switch (data.getEncodedPath()) {
                case "/contactInfo":
                    if (mListener != null) {
                        mListener.contactInfo();
                    }
                    return true;
            }
            return false;
        }

        /**
         * Post-host links use path / with query id and open the same detail screen with
         * topicModelType 2 as the social host's /post path.
         */
        private boolean handlePost(Activity activity, Uri data) {
            switch (data.getEncodedPath()) {
                case "/":
                    Bundle args = new Bundle();
                    args.putString("topicModelId", data.getQueryParameter
                            ("id"));
                    args.putInt("topicModelType", 2);
                    Activities.startActivity(activity, PostDetailFragment.class, args);
                    return true;
            }
            return false;
        }

        private boolean handleShare(Activity activity, Uri data) {
            switch (data.getEncodedPath()) {
                case "/plug":
                    throw new RuntimeException("未处理的链接拦截" + data.getPath());
            }
            return false;
        }

        private boolean handlePlug(Activity activity, Uri data) {
            switch (data.getEncodedPath()) {
                case "/":
                    throw new RuntimeException("未处理的链接拦截" + data.getPath());
            }
            return false;
        }

        /**
         * Two path spellings reach each of the first two screens; /timeline and /atMe open the
         * same fragment, told apart by data 0 or 1.
         */
        private boolean handleMessage(Activity activity, Uri data) {
            switch (data.getEncodedPath()) {
                case "/systemNotice":
                case "/notices":
                    Activities.startActivity(activity, MessageSystemFragment.class);
                    return true;
                case "/newplugs":
                case "/newSpot":
                    Activities.startActivity(activity, MessageAddChargerPlugFragment.class);
                    return true;
                case "/timeline":
                    Bundle timelineArgs = new Bundle();
                    timelineArgs.putInt("data", 0);
                    Activities.startActivity(activity, SocialTipsFragment.class, timelineArgs);
                    return true;
                case "/atMe":
                    Bundle atMeArgs = new Bundle();
                    atMeArgs.putInt("data", 1);
                    Activities.startActivity(activity, SocialTipsFragment.class, atMeArgs);
                    return true;
            }
            return false;
        }

        private boolean handleCommon(Activity activity, Uri data, Bundle arguments) {
            switch (data.getEncodedPath()) {
                case "/rd":
                case "/redirect":
                    throw new RuntimeException("未处理的链接拦截" + data.getPath());
                // The page is asked to run JsBridge.goback() before the hosting activity, cast
                // from the view's context, is finished.
                case "/finish":
                    loadUrl("javascript:JsBridge.goback()");
                    ((Activity) getContext()).finish();
                    return true;
            }
            return false;
        }

        /**
         * Both id and url are read from the query and passed to UsedCarFragment.start; either is
         * null when absent.
         */
        private boolean handlerSecondHandCar(Activity activity, Uri data) {
            switch (data.getEncodedPath()) {
                case "/":
                    Bundle args = new Bundle();
                    String id = data.getQueryParameter("id");
                    String url = data.getQueryParameter("url");
                    UsedCarFragment.start(activity, id, url);
                    return true;
            }
            return false;
        }

        private boolean handlePay(Uri data) {
            switch (data.getEncodedPath()) {
                case "/":
                    throw new RuntimeException("未处理的链接拦截" + data.getPath());
            }
            return false;
        }

        /**
         * Opens the order screen for query id, passed on as orderId; a missing id is passed as
         * null.
         */
        private boolean handlePayment(Activity activity, Uri data) {
            switch (data.getEncodedPath()) {
                case "/detail":
                    String id = data.getQueryParameter("id");
                    Bundle args = new Bundle();
                    args.putString("orderId", id);
                    Activities.startActivity(activity, OrderDetailFragment.class, args);
                    return true;
            }
            return false;
        }

        private boolean handlerCollect(Uri data) {
            switch (data.getEncodedPath()) {
                case "/plug":
                    throw new RuntimeException("未处理的链接拦截" + data.getPath());
            }
            return false;
        }

        /**
         * Uses a result flag instead of early returns: every matched path leaves res true, and
         * only the default case sets it false. /topicDetial matches only with that exact spelling;
         * both topic paths read tid, while /post reads id.
         */
        private boolean handleSocial(Activity activity, Uri data) {
            boolean res = true;
            switch (data.getEncodedPath()) {
                case "/topic":
                    String topicId = data.getQueryParameter("tid");
                    Bundle args = new Bundle(1);
                    args.putString("topicModelId", topicId);
                    Activities.startActivity(activity, TopicDetailFragment.class, args);
                    break;
                case "/post":
                    String postId = data.getQueryParameter("id");
                    args = new Bundle(2);
                    args.putString("topicModelId", postId);
                    args.putInt("topicModelType", 2);
                    Activities.startActivity(activity, PostDetailFragment.class, args);
                    break;
                case "/topicDetial":
                    topicId = data.getQueryParameter("tid");
                    args = new Bundle(1);
                    args.putString("topicModelId", topicId);
                    Activities.startActivity(activity, TopicNewsDetailFragment.class, args);
                    break;
                default:
                    res = false;
                    break;
            }
            return res;
        }
    }

    /**
     * Forwards load progress to the listener and turns geolocation prompts and file input requests
     * into app dialogs and photo picks.
     */
    private class MyWebChromeClient extends BaseChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mListener != null) {
                mListener.onProgressChanged(view, newProgress);
            }
        }

        /**
         * Shows an allow or deny dialog for the requesting origin unless mIsDestroy is set, in
         * which case no dialog appears and the callback is not answered. Deny passes allow false
         * and retain false; allow passes true for both, so WebView keeps the grant for that
         * origin.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!mIsDestroy) {
                CenterDialog.create(getContext(), null, origin + "需要获取您的地理位置", "拒绝", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        callback.invoke(origin, false, false);
                    }
                }, "允许", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        callback.invoke(origin, true, true);
                    }
                }).show();
            }
        }

        /**
         * File input entry point for Lollipop and later. Without a listener it returns false,
         * telling WebView the request was not taken. Any earlier pending request is answered with
         * null first, since only one callback is kept; the new one then waits for setPhoto.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mListener == null) {
                return false;
            }
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            mListener.choosePhoto();
            return true;
        }

        /**
         * Older WebView versions call openFileChooser overloads by name; the three here all funnel
         * into choosePhoto, ignoring acceptType and capture.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            choosePhoto(uploadMsg);
        }

        /**
         * Without a listener the request is cancelled at once with null so the page's input is not
         * left waiting; otherwise it cancels and replaces any earlier pending request and asks the
         * host for a photo.
         */
        private void choosePhoto(ValueCallback<Uri> uploadMsg) {
            if (mListener == null) {
                uploadMsg.onReceiveValue(null);
                return;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            mListener.choosePhoto();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            choosePhoto(uploadMsg);
        }

        public void showFileChooser(ValueCallback<String[]> filePathCallback,
                                    String acceptType, boolean isCapture) {
            Ln.e("showFileChooser");
        }

        public void showFileChooser(ValueCallback<String[]> uploadFileCallback,
                                    WebChromeClient.FileChooserParams fileChooserParams) {
            Ln.e("showFileChooser2");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            choosePhoto(uploadMsg);
        }
    }

    /**
     * Callbacks the hosting screen implements. A choosePhoto request leaves a chooser callback
     * pending in this view that is answered only by a later setPhoto or cancelled by the next
     * request.
     */
    public interface Listener {

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onProgressChanged(WebView view, int newProgress);

        void choosePhoto();

        void hideAndroidShare();

        boolean shouldOverrideUrlLoading(WebView view, String url);

        void login();

        /**
         * currDate is the page's value, 0 when it called the no-argument overload; calendar is a
         * fresh Calendar.getInstance() for the current time.
         */
        void openCalendar(long currDate, Calendar calendar);

        void chooseSingleItem(String list);

        void contactInfo();

    }
}
