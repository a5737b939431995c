/*
 * Connects a web page in a BaseWebView to the hosting fragment's native screens, dialogs and
 * network calls. The page reaches native code in three ways: through the @JavascriptInterface
 * methods, through the callbacks BaseWebView invokes on its Listener and WebUrlLoadingInterface,
 * and by navigating to custom-scheme URLs that shouldOverrideUrlLoading turns into screen
 * launches, follow requests or a payment. Results go back by loading javascript: URLs into the
 * same web view. Requests run on the io scheduler and deliver on the fragment's handler, and each
 * subscription is handed to the fragment. Photo paths returned by the picker are recorded in a
 * shared set, and submit and submitSuper upload only files found in that set.
 */
package com.beltaza.app.ui.browse;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.obvezo.utils.Size;
import com.obvezo.xxtea.Tea;
import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.BaseWebView;
import com.beltaza.app.ui.activities.UsedCarFragment;
import com.beltaza.app.ui.dialog.DatePickDialog;
import com.beltaza.app.ui.dialog.SingleSelectDialog;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.login.BindPhoneFragment;
import com.beltaza.app.ui.my.setting.UserBaseInfoFragment;
import com.beltaza.app.ui.my.site.ShareCollectFragment;
import com.beltaza.app.ui.route.NavigationRouteFragment;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One instance serves one web view and one fragment. Page-load callbacks drive the optional
 * progress bar and report the title and share flag to the owner's Listener.
 */
public class Native implements BaseWebView.Listener, BaseWebView.WebUrlLoadingInterface {

    /**
     * Request codes passed to the fragment when starting screens for a result. They run from 33 to
     * 38 without overlap, so each returned result can be matched to the screen that produced it.
     */
    public static final int REQUEST_CODE_REDIRECT = 33;
    public static final int REQUEST_CODE_LOGIN = 34;
    public static final int REQUEST_CODE_CONTACT_INFO = 35;
    public static final int REQUEST_BIND_PHONE = 36;
    public static final int REQUEST_CODE_IMAGE_GALLERY = 37;
    public static final int REQUEST_CODE_PAYMENT = 38;
    /**
     * Set by hideAndroidShare and reported to the listener on every page finish. No code here sets
     * it back to false, so once set it stays true for the life of this instance.
     */
    private boolean hideShare = false;

    private BaseFragment mFragment;
    private final ProgressBar mProgressBar;
    private BaseWebView mWebView;
    /**
     * May be null; onPageFinished checks it before each call.
     */
    Listener listener;

    public Native(BaseWebView webView, ProgressBar progressBar, BaseFragment f, Listener listener) {
        mFragment = f;
        mProgressBar = progressBar;
        mWebView = webView;
        this.listener = listener;
    }

    /**
     * Lets page script write a debug line to the app log.
     */
    @JavascriptInterface
    public void d(String s) {
        Ln.d(s);
    }

    /**
     * Key supplied by the page through getPhoto. While it is set, the next picked photo goes to
     * the page's keyed callback instead of mWebView.setPhoto.
     */
    private String mPhotoKey;
    /**
     * Paths of photos the user actually picked. submit and submitSuper attach a parkImgs file only
     * when its path is in this set, so the page cannot make the app upload an arbitrary local file
     * by naming it.
     */
    private final Set<String> mSelectedPhotoPaths = new HashSet<>();

    /**
     * Remembers the page's key before opening the picker, so that onSelectPhotoBack can tell which
     * page field the result belongs to.
     */
    @JavascriptInterface
    public void getPhoto(String key) {
        mPhotoKey = key;
        selectSinglePhoto();
    }

    /**
     * Asks for a single image under REQUEST_CODE_IMAGE_GALLERY. The fragment's
     * showMediaSelectWithCheck decides how the picker opens.
     */
    private void selectSinglePhoto() {
        final Bundle bundle = new Bundle();
        bundle.putInt("select_count_mode", 0);
        bundle.putInt("max_select_count", 1);
        mFragment.showMediaSelectWithCheck(bundle, REQUEST_CODE_IMAGE_GALLERY);
    }

    /**
     * Takes a JSON object of form fields from the page and posts it as multipart to publicApply.
     * The reply string is returned to CL.Apply.submitHandler.
     */
    @JavascriptInterface
    public void submit(final String d) {
        // JavaScript interface methods are not called on the UI thread, so all the work is posted
        // to the web view: the blocking dialog and the later loadUrl both need the main thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
        final DialogPlus dialogPlus = BlockDialog.create(mFragment.getContext()).show().dialog();
        // Gson parses into a plain Map, so JSON numbers arrive as Double and are sent in that
        // form, for example 5 becomes "5.0".
        final Map data = App.getGson().fromJson(d, Map.class);
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Object obj : data.keySet()) {
            final String key = obj.toString();
            final String value = data.get(obj).toString();
            // A parkImgs field with a non-empty value is treated as a local file path. If the path
            // was not picked in this session, the field is dropped completely. A parkImgs field
            // with an empty value falls through to the else branch and is sent as an empty text
            // field.
            if (key.startsWith("parkImgs") && !TextUtils.isEmpty(value)) {
                if (isSelectedPhoto(value)) {
                    builder.addPart(ApiUtils.part(key, new File(value), new Size(2048, 2048)));
                }
            } else {
                builder.addFormDataPart(key, value);
            }
        }
        // uid is always added. It stays the empty string when nobody is logged in or no account
        // user is available.
        final AccountUser user = App.getAccountUser();
        String uid = "";
        if (App.isLogin() && user != null) {
            uid = user.getId();
        }
        builder.addFormDataPart("uid", uid);

        // The server call runs on the io scheduler and is retried according to
        // ApiUtils.timeoutRetry(). The result is observed on the fragment's handler, so both
        // callbacks can touch the dialog and the web view directly.
        Subscription subscription = Api.getH5Api().publicApply(builder.build())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        dialogPlus.dismiss();
                        // The reply is passed through Gson.toJson so it becomes a quoted
                        // JavaScript string literal. For example, a reply of ok"1 is inserted as
                        // "ok\"1" and cannot break the script.
                        mWebView.loadUrl(String.format("javascript:CL.Apply.submitHandler(%s)", App.getGson().toJson(s)));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the page gets no callback. The dialog is closed, the error is
                        // logged, and a network warning toast is shown.
                        dialogPlus.dismiss();
                        Ln.e(throwable);
                        Toost.networkWarning();
                    }
                });
        // The fragment takes ownership of the subscription.
        mFragment.addSubscription(subscription);
            }
        });
    }

    /**
     * Builds the same multipart body as submit, using the same photo filter and uid rule, but
     * sends it to superApply. Its reply goes to the same CL.Apply.submitHandler callback.
     */
    @JavascriptInterface
    public void submitSuper(final String d) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
        final DialogPlus dialogPlus = BlockDialog.create(mFragment.getContext()).show().dialog();
        final Map data = App.getGson().fromJson(d, Map.class);
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Object obj : data.keySet()) {
            final String key = obj.toString();
            final String value = data.get(obj).toString();
            if (key.startsWith("parkImgs") && !TextUtils.isEmpty(value)) {
                if (isSelectedPhoto(value)) {
                    builder.addPart(ApiUtils.part(key, new File(value), new Size(2048, 2048)));
                }
            } else {
                builder.addFormDataPart(key, value);
            }
        }
        final AccountUser user = App.getAccountUser();
        String uid = "";
        if (App.isLogin() && user != null) {
            uid = user.getId();
        }
        builder.addFormDataPart("uid", uid);

        Subscription subscription = Api.getH5Api().superApply(builder.build())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        dialogPlus.dismiss();
                        mWebView.loadUrl(String.format("javascript:CL.Apply.submitHandler(%s)", App.getGson().toJson(s)));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialogPlus.dismiss();
                        Ln.e(throwable);
                        Toost.networkWarning();
                    }
                });
        mFragment.addSubscription(subscription);
            }
        });
    }

    /**
     * Mirrors the web view's load progress on the bar. The bar is optional and may be null.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
        }
    }

    /**
     * Resets the bar to 0 and shows it at the start of every page load. onPageFinished hides it
     * again.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * At the end of each load, hides the progress bar and then pushes the share flag and the
     * document title to the listener.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

        if (listener!=null)
            listener.hideShare(hideShare);

        if (listener!=null)
            listener.updateTitle(view.getTitle());
    }

    /**
     * Returning true marks the URL as handled by native code. false lets the web view load it
     * normally. Paths are compared in their encoded form, so "/r%64" does not match "/rd". Any
     * host or path not matched below reaches the final return false.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Uri uri = Uri.parse(url);
        // The "trip" scheme and the "trip" host under cl/chargerlink both need a login first.
        // Without one, only the login screen opens and the URL is still consumed.
        switch (uri.getScheme()) {
            case "trip":
                if (!App.isLogin()) {
                    Actions.login(mFragment);
                    return true;
                }
                Activities.startActivity(mFragment, NavigationRouteFragment.class);
                return true;
            case "chargerlink":
            case "cl":
                // cl://common/redirect?url={URL}
                // cl://common/rd?url={URL}
                if (uri.getHost() == null) {
                    // A URL with no host, such as cl:foo, is left for the web view to load.
                    return false;
                }
                switch (uri.getHost()) {
                    case "common": {
                        switch (uri.getEncodedPath()) {
                            case "/redirect":
                            case "/rd": {
                                final String redirectUrl = uri.getQueryParameter("url");
                                final Bundle bundle = new Bundle();
                                bundle.putString("url", redirectUrl);
                                bundle.putString("title", null);
                                bundle.putBoolean("hideShareView", true);
                                Activities.startActivity(mFragment, BrowseFragment.class, bundle, REQUEST_CODE_REDIRECT);
                                return true;
                            }
                            default:
                                break;
                        }
                    }
                    // An unmatched common path breaks out to the final return false.
                    break;
                    case "user": {
                        switch (uri.getEncodedPath()) {

                            //关注，入参uid
                            case "/fw": {
                                // Follow and unfollow start the request and consume the URL at
                                // once. The outcome reaches the page later through JsBridge.Topic.
                                final String uid = uri.getQueryParameter("uid");
                                addFollow(uid);
                                return true;
                            }
                            //取消, 入参uid
                            case "/ufw": {
                                final String uid = uri.getQueryParameter("uid");
                                cancelFollow(uid);
                                return true;
                            }
                            //绑定手机，无入参
                            case "/bindMobile": {
                                // Unknown user paths fall out of this inner switch to the break
                                // below.
                                Activities.startActivity(mFragment, BindPhoneFragment.class, REQUEST_BIND_PHONE);
                                return true;
                            }
                        }

                    }
                    break;

                    case "pay":
                        switch (uri.getEncodedPath()) {
                            case "/": {

                                final String params = uri.getQueryParameter("params");
                                webViewCallNativePay(params);

                                return true;

                            }
                            default:
                                break;
                        }

                        break;
                    case "trip": {
                        if (!App.isLogin()) {
                            Actions.login(mFragment);
                            return true;
                        }
                        Activities.startActivity(mFragment, NavigationRouteFragment.class);
                        return true;
                    }
                    //cl://secondhandcar/?id=xxx&url=xxx
                    case "secondhandcar": {
                        switch (uri.getEncodedPath()) {
                            case "/": {
                                final String id = uri.getQueryParameter("id");
                                final String carUrl = uri.getQueryParameter("url");
                                // The result of the used-car screen comes back under
                                // REQUEST_CODE_REDIRECT, the same code as the redirect browser.
                                UsedCarFragment.start(mFragment, id, carUrl, REQUEST_CODE_REDIRECT);
                                return true;
                            }
                            default:
                                // Unlike the other hosts, any path other than "/" returns false
                                // right here.
                                return false;
                        }
                    }
                    case "share": {
                        switch (uri.getEncodedPath()) {
                            // The share and collect hosts open the same ShareCollectFragment.
                            // collect passes tabIndex 1 in the bundle, while share passes no
                            // bundle.
                            case "/plug": {
                                final String id = uri.getQueryParameter("id");
                                Activities.startActivity(mFragment, ShareCollectFragment.class);
                                return true;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                    case "collect": {
                        switch (uri.getEncodedPath()) {
                            case "/plug": {
                                final Bundle bundle = new Bundle();
                                bundle.putInt("tabIndex", 1);
                                Activities.startActivity(mFragment, ShareCollectFragment.class, bundle);
                                return true;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                    case "plug":
                    case "spot": {

                        switch (uri.getEncodedPath()) {
                            case "/": {
                                // The id arrives Base64-encoded and then encrypted. It is
                                // Base64-decoded, then decrypted with Tea.decryptByDefaultKey, and
                                // the bytes become the plain id passed to Actions.spotInfo.
                                final String encodeId = uri.getQueryParameter("id");
                                final String comment = uri.getQueryParameter("cmt");
                                // a missing or undecodable id opens nothing
                                if (TextUtils.isEmpty(encodeId)) {
                                    return true;
                                }
                                byte[] plainId;
                                try {
                                    // Base64.decode throws IllegalArgumentException on malformed
                                    // input. Like an empty id or a null decrypt result, this
                                    // consumes the URL so the web view does not try to load the
                                    // custom scheme.
                                    plainId = Tea.decryptByDefaultKey(Base64.decode(encodeId, Base64.DEFAULT));
                                } catch (IllegalArgumentException e) {
                                    return true;
                                }
                                if (plainId == null) {
                                    return true;
                                }
                                // new String uses the platform default charset, which is UTF-8 on
                                // Android.
                                String id = new String(plainId);
                                if (TextUtils.isEmpty(comment)) {
                                    Actions.spotInfo(mFragment, id);
                                } else {
                                    Actions.spotInfo(mFragment, id);
                                }
                                return true;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                }
                break;
        }


        return false;
    }

    /**
     * Opens the same single-photo picker as getPhoto but leaves mPhotoKey unchanged. With no key
     * pending, the result is delivered through mWebView.setPhoto.
     */
    @Override
    public void choosePhoto() {
        selectSinglePhoto();
    }

    /**
     * currDate is in milliseconds, and 0 means "start on today". maxDate may be null for no upper
     * limit. The chosen day is sent back as Unix seconds.
     */
    @Override
    public void openCalendar(long currDate, final Calendar maxDate) {
        final Calendar cal = Calendar.getInstance();
        if(!(currDate==0L)){
            cal.setTime(new Date(currDate));
        }
        // Calendar.MONTH is zero-based, so 1 is added before the month is handed to the dialog.
        DatePickDialog.chooseDate(mFragment.getActivity(),
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH),
                new IDialog.OnChooseListener() {
                    @Override
                    public void onChoose(DialogPlus dialogPlus, View view, Object o) {
                        Calendar calendar = (Calendar) o;
                        final int y = calendar.get(Calendar.YEAR);
                        final int m = calendar.get(Calendar.MONTH);
                        final int d = calendar.get(Calendar.DAY_OF_MONTH);
                        // Compares year, then month, then day, ignoring time of day. With a limit
                        // of month 3 day 10, month 3 day 11 of the same year is rejected, and so
                        // is any day of a later year. A rejected choice shows a toast and sends
                        // nothing to the page.
                        if (maxDate != null){
                            final int my = maxDate.get(Calendar.YEAR);
                            final int mm = maxDate.get(Calendar.MONTH);
                            final int md = maxDate.get(Calendar.DAY_OF_MONTH);
                            if (y > my ||
                                    (y == my && m > mm) ||
                                    (y == my && m == mm && d > md)) {
                                Toost.message("你选择的时间不合理,请重新选择");
                                return;
                            }
                        }
                        // Milliseconds are cut to whole seconds, for example 1700000000123 becomes
                        // 1700000000, and the value is passed to JsBridge.setCalendar as a quoted
                        // string.
                        final long date = calendar.getTimeInMillis() / 1000;
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl(String.format("javascript:JsBridge.setCalendar('%s')", date));
                            }
                        });
                    }
                });
    }

    /**
     * Only takes effect at the next onPageFinished, when the flag is pushed to the listener.
     */
    @Override
    public void hideAndroidShare() {
        hideShare = true;
    }

    /**
     * If a session exists, the current token is handed straight to the web view. Otherwise the
     * login screen opens, and its result returns under REQUEST_CODE_LOGIN.
     */
    @Override
    public void login() {
        if (!App.isLogin()) {
            Actions.login(mFragment, REQUEST_CODE_LOGIN);
        } else {
            mWebView.login(App.getToken());
        }

    }

    /**
     * Needs a login first and uses the same REQUEST_CODE_LOGIN as login(). Once logged in, it
     * opens the contact-info screen for a result.
     */
    @Override
    public void contactInfo() {
        if (!App.isLogin()) {
            Actions.login(mFragment, REQUEST_CODE_LOGIN);
        } else {
            Activities.startActivity(mFragment, UserBaseInfoFragment.class, REQUEST_CODE_CONTACT_INFO);
        }
    }

    /**
     * Load errors are only logged. The page and the listener are not told.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Ln.e("WebView加载出现错误, Url = " + failingUrl + " , description = " + description);
    }

    /**
     * itemsJson carries a list of options, each a map from a value to its label, plus the selected
     * value. The dialog shows the labels and the page receives the key of the chosen option.
     */
    @Override
    public void chooseSingleItem(String itemsJson) {
        final H5ChooseSingleItemBean singleItemBean = App.getGson().fromJson(itemsJson, H5ChooseSingleItemBean.class);
        final List<Map<String, String>> list = singleItemBean.getOptions();
        final String select = singleItemBean.getSelected();
        // If no key matches the selected value, or it is empty, the first row is preselected. If
        // several rows match, the last match wins.
        int selectedIndex = 0;
        final int len = list.size();
        final String[] items = new String[len];
        for (int i = 0; i < len; i++) {
            final Map<String, String> map = list.get(i);
            // An option map with more than one entry keeps the label and key of the last entry
            // iterated.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                items[i] = entry.getValue();
                if (!TextUtils.isEmpty(select) && select.equals(entry.getKey())) {
                    selectedIndex = i;
                }
            }
        }
        new SingleSelectDialog(mFragment.getActivity(), items, selectedIndex, new SingleSelectDialog.OnSelectedListener() {
            @Override
            public void onSelected(int index) {
                // Reads the chosen option's key the same way, so the key returned always belongs
                // to the label that was shown. An option map with no entries returns the empty
                // string.
                final Map<String, String> map = list.get(index);
                String val = "";
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    val = entry.getKey();
                }
                final String val2 = val;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(String.format("javascript:JsBridge.chooseSingleItemSuccess('%s')", val2));
                    }
                });
            }
        }).show();
    }

    /**
     * Creates a charge from the page-supplied params with channel "wx". On success it starts the
     * in-app payment entry activity with the charge data.
     */
    private void webViewCallNativePay(String body) {
        final DialogPlus dialogPlus = BlockDialog.create(mFragment.getActivity()).show().dialog();

        // Runs with the same io, retry and handler setup as the form submits. Here the fragment's
        // activity, not its context, hosts the blocking dialog.
        Subscription subscription = Api.getMyApi().chargeCreate(body, "wx")
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<MyApi.ChargeCreateResponse>() {
                    @Override
                    public void call(MyApi.ChargeCreateResponse response) {
                        dialogPlus.dismiss();
                        if (response.isSuccess()) {
                            final String data = App.getGson().toJson(response.getData());
                            final Intent intent = new Intent();
                            // The target component is built from the app's own package name plus a
                            // fixed class suffix. The charge JSON travels under the extra key
                            // given below.
                            String packageName = mFragment.getActivity().getPackageName();
                            ComponentName componentName = new ComponentName(packageName,
                                    packageName + ".wxapi.WXPayEntryActivity");
                            intent.setComponent(componentName);
                            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);

                            mFragment.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                            // Marks the hosting activity's result as OK as soon as payment starts,
                            // before the payment outcome is known. The outcome itself returns
                            // under REQUEST_CODE_PAYMENT.
                            mFragment.getActivity().setResult(Activity.RESULT_OK);
                        } else {
                            // When the server refuses the charge, its message is shown and nothing
                            // is launched.
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialogPlus.dismiss();
                        Toost.networkWarning();
                    }
                });
        mFragment.addSubscription(subscription);
    }

    /**
     * Sends a follow action for the given user id. Success and failure are both reported to
     * JsBridge.Topic.setFollow as a boolean string and a message.
     */
    private void addFollow(String id) {

        Subscription subscription = Api.getCommunityApi().action(id, SocialModelType.USER, SocialActionType.FOLLOW)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        // Runs on the fragment's handler, so loadUrl is called without posting.
                        // The message is placed inside single quotes as received.
                        mWebView.loadUrl(String.format("javascript:JsBridge.Topic.setFollow('%s', '%s')", baseModel.isSuccess(), baseModel.getMessage()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toost.networkWarning();
                        // On a network error the page still gets a callback, with false and a
                        // fixed message, and a warning toast is shown.
                        mWebView.loadUrl(String.format("javascript:JsBridge.Topic.setFollow('%s', '%s')", false, "网络异常, 请重试."));
                    }
                });
        mFragment.addSubscription(subscription);
    }

    /**
     * Mirror of addFollow using the UNFOLLOW action. Its outcome goes to
     * JsBridge.Topic.setUnfollow.
     */
    private void cancelFollow(String id) {
        Subscription subscription = Api.getCommunityApi().action(id, SocialModelType.USER, SocialActionType.UNFOLLOW)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        // Same reporting format as setFollow: the success flag, then the server
                        // message.
                        mWebView.loadUrl(String.format("javascript:JsBridge.Topic.setUnfollow('%s', '%s')", baseModel.isSuccess(), baseModel.getMessage()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toost.networkWarning();
                        mWebView.loadUrl(String.format("javascript:JsBridge.Topic.setUnfollow('%s', '%s')", false, "网络异常, 请重试."));
                    }
                });
        mFragment.addSubscription(subscription);
    }

    /**
     * Reads and writes on the set are both guarded by its own lock, so a membership check sees any
     * path already recorded from another thread.
     */
    private boolean isSelectedPhoto(String path) {
        synchronized (mSelectedPhotoPaths) {
            return mSelectedPhotoPaths.contains(path);
        }
    }

    /**
     * Delivers a picker result. The path is recorded as uploadable and then forwarded either to
     * the page's keyed callback or to the web view.
     */
    public void onSelectPhotoBack(Resource resource) {
        // A null resource or empty path is not recorded, but it is still forwarded. The page then
        // receives the text null.
        final String path = resource == null ? null : resource.getFilePath();
        if (!TextUtils.isEmpty(path)) {
            synchronized (mSelectedPhotoPaths) {
                mSelectedPhotoPaths.add(path);
            }
        }

        // A pending key from getPhoto routes the result to CL.android.setPhoto(key, path) and is
        // then cleared. For example, key "front" with path /a.jpg loads
        // CL.android.setPhoto('front','/a.jpg').
        if (!TextUtils.isEmpty(mPhotoKey)) {
            mWebView.loadUrl(String.format("javascript:CL.android.setPhoto('%s','%s')", mPhotoKey, path));
            mPhotoKey = null;
        } else {
            // Without a pending key, for example after choosePhoto, the path is handed to
            // BaseWebView's own setPhoto.
            mWebView.setPhoto(path);
        }

    }

    /**
     * Implemented by the screen that hosts the web view. Both methods are called after every
     * finished page load.
     */
    public interface Listener {
        void updateTitle(String title);
        void hideShare(boolean hide);
    }
}
