/*
 * Static navigation helpers that pack arguments into a Bundle or Intent and pass them either to
 * Activities.startActivity, which opens the named fragment class, or to startGlobalDialog, which
 * starts DialogActivity in a new task with the fragment's canonical name as an extra. parseUrl
 * turns app-scheme links ("chargerlink" or "cl") into these calls, choosing by host and then by
 * encoded path, and returns true only when it opened a screen or dialog. Links with any other
 * scheme open in BrowseFragment, but only when the caller allows it. checkUpdate and ban use the
 * application instance as their context and do their UI work on the main thread. The three login
 * overloads read the stored account type to choose between the login and registration screens.
 */
package com.beltaza.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;

import com.obvezo.DBUtils;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.DialogActivity;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.xxtea.Tea;
import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.BtOrderBook;
import com.beltaza.app.bean.Message;
import com.beltaza.app.bean.UpdateData;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.dao.Word;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.activities.UsedCarFragment;
import com.beltaza.app.ui.browse.BrowseFragment;
import com.beltaza.app.ui.charging.charger.ChargerInfoFragment;
import com.beltaza.app.ui.charging.charger.ChargerInfoFragmentBT;
import com.beltaza.app.ui.charging.map.PlugMapFragment;
import com.beltaza.app.ui.charging.search.SearchPlugsFragment;
import com.beltaza.app.ui.common.postDetail.PostDetailFragment;
import com.beltaza.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.ui.dialog.CenterDialogUtils;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.deposit.DepositFragment;
import com.beltaza.app.ui.my.followandfans.MyFriendsFragment;
import com.beltaza.app.ui.my.login.BindPhoneFragment;
import com.beltaza.app.ui.my.login.LoginFragment;
import com.beltaza.app.ui.my.login.RegisteFragment;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.my.message.center.MessageAddChargerPlugFragment;
import com.beltaza.app.ui.my.message.center.MessageSystemFragment;
import com.beltaza.app.ui.my.message.center.SocialTipsFragment;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.ui.my.order.MyOrderFragment;
import com.beltaza.app.ui.my.order.OrderDetailFragment;
import com.beltaza.app.ui.my.site.ShareCollectFragment;
import com.beltaza.app.ui.other.BanFragment;
import com.beltaza.app.ui.other.PhotoFragment;
import com.beltaza.app.ui.other.UpdateFragment;
import com.beltaza.app.ui.route.NavigationRouteFragment;
import com.beltaza.app.zbar.ActivityScanerCode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Actions {

    /**
     * Private so the class is only used through its static methods.
     */
    private Actions() {
    }

    /**
     * Opens the URL in BrowseFragment and leaves the share view at its default, unlike
     * goChargerlink and goProtocol, which set hideShareView to true.
     */
    public static void goLink(Activity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Activities.startActivity(activity, BrowseFragment.class, bundle);
    }

    /**
     * Opens a fixed external page with a fixed title, with sharing hidden.
     */
    public static void goChargerlink(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.vendor.example");
        bundle.putString("title", "示例公司");
        bundle.putBoolean("hideShareView", true);
        Activities.startActivity(activity, BrowseFragment.class, bundle);
    }

    /**
     * Works like goChargerlink, but for the fixed policy page and its title.
     */
    public static void goProtocol(Activity activity){
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.vendor.example/privacy/index.html");
        bundle.putString("title", "隐私政策");
        bundle.putBoolean("hideShareView", true);
        Activities.startActivity(activity, BrowseFragment.class, bundle);
    }

    /**
     * Calls the update endpoint on the IO scheduler, retries as ApiUtils.timeoutRetry decides, and
     * handles the reply on the main thread. When isAuto is true, only an available update is
     * shown. The "already latest" toast, server error messages and network failures are shown only
     * for a manual check (isAuto false).
     */
    public static void checkUpdate(final boolean isAuto) {
        Api.getMyApi().checkUpdate()
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MyApi.Update>() {
                    @Override
                    public void call(MyApi.Update update) {
                        if (update.isSuccess()) {
                            UpdateData updateData = update.getUpdate();
                            // A successful reply without UpdateData does nothing, even for a
                            // manual check.
                            if (updateData != null) {
                                // updateType 0 gives the "already latest" toast. Any other value
                                // opens UpdateFragment as a global dialog, with the UpdateData
                                // serialized under the "data" key.
                                if (updateData.updateType == 0) {
                                    if (!isAuto) Toost.message("已经是最新版本");
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", updateData);
                                    // The application context works here because startGlobalDialog
                                    // adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an
                                    // activity is started from a non-activity context.
                                    startGlobalDialog(App.Instance(), UpdateFragment.class, bundle);
                                }
                            }
                        } else {
                            if (!isAuto) {
                                Toost.message(update.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isAuto) {
                            Toost.networkWarning();
                        }
                    }
                });
    }

    /**
     * Hosts any fragment class inside DialogActivity. The caller's extras are copied first and
     * fragment_name is written afterwards, so a bundle key named fragment_name is overwritten.
     * With SINGLE_TOP, a DialogActivity already on top receives the intent instead of a new
     * instance being created.
     */
    public static void startGlobalDialog(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("fragment_name", clazz.getCanonicalName());
        // The startActivity overload that takes an options Bundle exists only from API 16 on.
        // Passing null options behaves like the one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, null);
        } else {
            context.startActivity(intent);
        }
    }

    public static void chat(Fragment fragment, AccountUser user) {
        chat(fragment, null, user, null);
    }

    /**
     * Builds a UserChatSession from the target user and the optional group id and passes it under
     * chatData. A null groupId leaves the session id null. shareData is added under chatShareData
     * only when it is non-null.
     */
    public static void chat(Fragment fragment, String groupId, AccountUser user, UserChatMessage.Media shareData) {
        Bundle bundle = new Bundle();
        UserChatSession session = new UserChatSession();
        session.setTargetUser(user);
        session.setSessionId(groupId);
        if(shareData != null){
            bundle.putSerializable("chatShareData", shareData);
        }
        bundle.putSerializable("chatData", session);
        Activities.startActivity(fragment, ChatFragment.class, bundle);
    }

    public static void chat(Fragment fragment, AccountUser user, UserChatMessage.Media shareData) {
        chat(fragment, null, user, shareData);
    }

    /**
     * Opens MainActivity from the application context, which is why NEW_TASK is needed. CLEAR_TOP
     * removes any activities stacked above an existing MainActivity. targetPage and targetAction
     * are passed as extras even when they are null.
     */
    public static void main(Integer targetPage, String targetAction) {
        Intent intent = new Intent(App.Instance(), MainActivity.class);
        intent.putExtra("targetPage", targetPage);
        intent.putExtra("targetAction", targetAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.Instance().startActivity(intent);
    }

    /**
     * The method is synchronized and checks the flag before setting it, so only the first call for
     * a logged-in user starts the ban flow. Later calls see isBaned as true and do nothing, as do
     * calls made while logged out.
     */
    public static synchronized void ban() {
        if (App.isLogin() && !App.isBaned()) {
            App.setBaned(true);
            // The UI work is posted to the main handler, so callers of ban need not be on the main
            // thread.
            App.getMainHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    Message message = App.getUserNotify();
                    // Clears the user's notify Message and posts it with
                    // TYPE_MESSAGE_CENTER_UPDATE before BanFragment is started as a global dialog.
                    message.clear(new Message());
                    EventBus.bus().post(new NotifyType(NotifyType.TYPE_MESSAGE_CENTER_UPDATE, message));
                    startGlobalDialog(App.Instance(), BanFragment.class);
                }
            });
        }
    }

    public static void startGlobalDialog(Context context, Class<? extends Fragment> clazz) {
        startGlobalDialog(context, clazz, null);
    }

    /**
     * Delegates with request code -1, the same value myOrder and chargerInfoBT use when the caller
     * gives no request code.
     */
    public static void login(Fragment fragment) {
        login(fragment, -1);
    }

    /**
     * A stored ACCOUNT_TYPE of 31, 32 or 33 opens LoginFragment. Any other value, including the
     * default 0 when nothing is stored, opens RegisteFragment. The Activity overloads below apply
     * the same rule, so all three must be changed together.
     */
    public static void login(Fragment fragment, int requestCode) {
        int accountType = DBUtils.read(DBKeys.ACCOUNT_TYPE, Integer.valueOf(0)).intValue();
        if ((31 == accountType) ||
                (32 == accountType) ||
                (33 == accountType)) {
            Activities.startActivity(fragment, LoginFragment.class, requestCode);
        } else {
            Activities.startActivity(fragment, RegisteFragment.class, requestCode);
        }
    }

    public static void login(Activity activity, int requestCode) {
        int accountType = DBUtils.read(DBKeys.ACCOUNT_TYPE, Integer.valueOf(0)).intValue();
        if ((31 == accountType) ||
                (32 == accountType) ||
                (33 == accountType)) {
            Activities.startActivity(activity, LoginFragment.class, requestCode);
        } else {
            Activities.startActivity(activity, RegisteFragment.class, requestCode);
        }
    }

    /**
     * Opens PlugMapFragment for a spot from a Fragment. plugInfo does the same from an Activity,
     * with the same spotId key.
     */
    public static void spotInfo(Fragment fragment, String spotId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("spotId", spotId);
        Activities.startActivity(fragment, PlugMapFragment.class, bundle);
    }

    /**
     * id goes under qr_code_content and is left out when null. request_type is always set, so the
     * screen can tell why it was opened even without an id.
     */
    public static void chargerInfo(Fragment fragment, String id, int requestType) {
        Bundle bundle = new Bundle();
        if (id != null) {
            bundle.putString("qr_code_content", id);
        }
        bundle.putInt("request_type", requestType);
        Activities.startActivity(fragment, ChargerInfoFragment.class, bundle);
    }

    public static void chargerInfoBT(Fragment fragment, String content, BtOrderBook bean) {
        chargerInfoBT(fragment,content,bean,-1);
    }

    /**
     * The BtOrderBook is stored under its class's full name as the key, so the reading side must
     * look it up under that same key. Null content or a null bean is simply left out.
     */
    public static void chargerInfoBT(Fragment fragment, String content, BtOrderBook bean,int requestCode) {
        Bundle bundle = new Bundle();
        if (content != null) {
            bundle.putString("qr_code_content", content);
        }
        if (bean != null){
            bundle.putSerializable(BtOrderBook.class.getName(),bean);
        }
        Activities.startActivity(fragment, ChargerInfoFragmentBT.class, bundle,requestCode);
    }

    public static void bindPhone(Fragment fragment, int requestCode) {
        Activities.startActivity(fragment, BindPhoneFragment.class, requestCode);
    }

    public static void payDeposit(Fragment fragment) {
        Activities.startActivity(fragment, DepositFragment.class);
    }

    public static void searchPlugs(Fragment fragment, Word word) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("word", word);
        Activities.startActivity(fragment, SearchPlugsFragment.class, bundle);
    }

    /**
     * Banner links use parseUrl with openOtherUrl set to true, so a link with a non-app scheme
     * still opens in the in-app browser.
     */
    public static boolean showBanner(Activity activity, String url, String title) {
        return parseUrl(activity, url, title, true);
    }

    public static boolean parseUrl(Activity activity, String url, String title, boolean openOtherUrl) {
        // A null or empty url, or one without a scheme such as a bare path, is rejected before any
        // screen opens.
        if (TextUtils.isEmpty(url)) return false;

        Uri uri = Uri.parse(url);
        String path;

        if (null == uri.getScheme()) return false;
        // Cases that do not create their own bundle share this one, for example payment/list, the
        // common redirects and the browser fallback.
        Bundle bundle = new Bundle();
        switch (uri.getScheme()) {
            case "chargerlink":
            case "cl":
                if (null == uri.getHost()) return false;
                switch (uri.getHost()) {
                    case "user":
                        return handleUser(activity, uri);

                    case "msg":
                    case "message":
                        switch (uri.getEncodedPath()) {
                            case "/timeline":
                                bundle = new Bundle();
                                // timeline and atMe open the same SocialTipsFragment, with data 0
                                // and 1 respectively.
                                bundle.putInt("data", 0);
                                Activities.startActivity(activity, SocialTipsFragment.class, bundle);
                                return true;

                            case "/atMe":
                                bundle = new Bundle();
                                bundle.putInt("data", 1);
                                Activities.startActivity(activity, SocialTipsFragment.class, bundle);
                                return true;

                            case "/notices":
                            case "/systemNotice":
                                Activities.startActivity(activity, MessageSystemFragment.class);
                                return true;

                            case "/newplugs":
                            case "/newSpot":
                                Activities.startActivity(activity, MessageAddChargerPlugFragment.class);
                                return true;

                            default:
                                return false;
                        }

                    case "spot":
                    case "plug":
                        // Only the root path is accepted for spot and plug links. Any other path
                        // returns false without decoding the id.
                        path = uri.getEncodedPath();
                        switch (path) {
                            case "/":
                                String id = uri.getQueryParameter("id");// 电桩ID
                                String cmt = uri.getQueryParameter("cmt");
                                // the id arrives Base64-encoded and XXTEA-encrypted
                                if (TextUtils.isEmpty(id)) return false;
                                byte[] plainId;
                                try {
                                    // Base64.decode throws IllegalArgumentException on malformed
                                    // input, which is turned into an unhandled link instead of a
                                    // crash.
                                    plainId = Tea.decryptByDefaultKey(Base64.decode(id, Base64.DEFAULT));
                                } catch (IllegalArgumentException e) {
                                    return false;
                                }
                                // null when the decoded bytes are no encrypted block
                                if (plainId == null) return false;
                                // The decrypted bytes become a String in the platform's default
                                // charset, which is UTF-8 on Android.
                                id = new String(plainId);
                                if(TextUtils.isEmpty(cmt)){
                                    plugInfo(activity, id);
                                }else{
                                    plugInfo(activity, id);
                                }

                                return true;
                            default:
                                return false;

                        }

                    case "trip":
                        // A logged-out user is sent to login instead of the route screen, and the
                        // link still counts as handled.
                        if (App.isLogin()) {
                            route(activity);
                        } else {
                            login(activity);
                        }
                        return true;

                    case "payment":
                        switch (uri.getEncodedPath()) {
                            case "/list":
                                String typeStr = uri.getQueryParameter("type");
                                // type is 1-based in the link and converted to a 0-based tab
                                // index. A missing or non-numeric type gives 1, so data is 0, and
                                // type=3 gives data 2.
                                int tabIndex = 1;
                                if (!TextUtils.isEmpty(typeStr)) {
                                    try {
                                        tabIndex = Integer.valueOf(typeStr);
                                    } catch (NumberFormatException e) {
                                        tabIndex = 1;
                                    }
                                }
                                bundle.putInt("data", tabIndex - 1);
                                Activities.startActivity(activity, MyOrderFragment.class, bundle);
                                return true;
                            case "/detail":
                                // The order id is passed as read and may be null when the link has
                                // no id parameter.
                                String id = uri.getQueryParameter("id");
                                bundle = new Bundle();
                                bundle.putString("orderId", id);
                                Activities.startActivity(activity, OrderDetailFragment.class, bundle);
                                return true;
                            default:

                                return false;
                        }

                    case "social":
                        switch (uri.getEncodedPath()) {
                            case "/topic":
                                // /topic and /topicDetial both read tid into topicModelId but open
                                // different fragments, so the path alone chooses the screen.
                                String tid = uri.getQueryParameter("tid");
                                bundle = new Bundle(1);
                                bundle.putString("topicModelId", tid);
                                Activities.startActivity(activity, TopicDetailFragment.class, bundle);
                                return true;
                            case "/topicDetial":
                                String topictDetialId = uri.getQueryParameter("tid");
                                bundle = new Bundle(1);
                                bundle.putString("topicModelId", topictDetialId);
                                Activities.startActivity(activity, TopicNewsDetailFragment.class, bundle);
                                return true;
                            case "/post":
                                String id = uri.getQueryParameter("id");
                                bundle = new Bundle(2);
                                bundle.putString("topicModelId", id);
                                // Every post link sends topicModelType 2 together with the post
                                // id.
                                bundle.putInt("topicModelType", 2);
                                Activities.startActivity(activity, PostDetailFragment.class, bundle);
                                return true;
                            default:
                                return false;
                        }

                    case "common":
                        switch (uri.getEncodedPath()) {
                            case "/rd":
                            case "/redirect":
                                // getQueryParameter returns the inner url already percent-decoded.
                                // It opens in BrowseFragment with sharing enabled, the same as
                                // /openurl.
                                String linkUrl = uri.getQueryParameter("url");
                                bundle.putString("url", linkUrl);
                                bundle.putBoolean("hideShareView", false);
                                Activities.startActivity(activity, BrowseFragment.class, bundle);
                                return true;
                            case "/finish":
                                // /finish returns false, so the caller treats it as not handled
                                // here.
                                return false;
                            case "/openurl":
                                linkUrl = uri.getQueryParameter("url");
                                bundle.putString("url", linkUrl);
                                bundle.putBoolean("hideShareView", false);
                                Activities.startActivity(activity, BrowseFragment.class, bundle);
                                return true;
                            default:
                                return false;
                        }

                    case "popup":
                        switch (uri.getEncodedPath()) {
                            case "/":
                                // getQueryParameter already decodes once and URLDecoder decodes a
                                // second time, also turning '+' into a space. So text that was
                                // percent-encoded twice comes out plain, and the once-decoded text
                                // is kept if the charset lookup fails.
                                String message = uri.getQueryParameter("msg");
                                if (message == null) return false;
                                String messageString;
                                try {
                                    messageString = URLDecoder.decode(message, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    messageString = message;
                                }
                                CenterDialogUtils.showIKnowDialog(activity,messageString);
                                return true;
                            default:
                                return false;
                        }

                    case "share":
                        switch (uri.getEncodedPath()) {
                            case "/plug":
                                String id = uri.getQueryParameter("id");// 电桩ID
                                // Opens ShareCollectFragment on its default tab. The id that was
                                // read is not passed on.
                                Activities.startActivity(activity, ShareCollectFragment.class);
                                return true;
                            default:
                                return false;
                        }

                    case "collect":
                        switch (uri.getEncodedPath()) {
                            case "/plug":
                                bundle = new Bundle();
                                // collect/plug opens the same fragment as share/plug, but with
                                // tabIndex 1.
                                bundle.putInt("tabIndex", 1);
                                Activities.startActivity(activity, ShareCollectFragment.class, bundle);
                                return true;
                            default:
                                return false;
                        }

                    case "secondhandcar":
                        switch (uri.getEncodedPath()) {
                            case "/":
                                bundle = new Bundle();
                                String vehicleId = uri.getQueryParameter("id");
                                String referUrl = uri.getQueryParameter("url");
                                // The vehicle id and the referring url go to UsedCarFragment.start
                                // as read, and either may be null.
                                UsedCarFragment.start(activity,vehicleId,referUrl);
                                return true;
                            default:
                                return false;
                        }

                    case "pay":
                        switch (uri.getEncodedPath()) {
                            case "/":
                                // Every pay path returns false, so these links are left to the
                                // caller.
                                return false;
                            default:
                                return false;
                        }

                    default:
                        return false;
                }

            default:
                // Any other scheme, such as http, opens in BrowseFragment only when openOtherUrl
                // is true. The title is added only when it is non-null.
                if (openOtherUrl) {
                    bundle.putString("url", url);
                    if (null != title) bundle.putString("title", title);
                    Activities.startActivity(activity, BrowseFragment.class, bundle);
                    return true;
                }
                return false;
        }
    }

    public static void login(Activity activity) {
        int accountType = DBUtils.read(DBKeys.ACCOUNT_TYPE, Integer.valueOf(0)).intValue();
        if ((31 == accountType) ||
                (32 == accountType) ||
                (33 == accountType)) {
            Activities.startActivity(activity, LoginFragment.class);
        } else {
            Activities.startActivity(activity, RegisteFragment.class);
        }
    }

    public static void route(Activity activity) {
        Activities.startActivity(activity, NavigationRouteFragment.class);
    }

    /**
     * Returns true only for the paths it opens a screen for: mypf, fans, pf and chat. login, ufw,
     * getToken, fw and unknown paths return false, so parseUrl reports them as unhandled.
     */
    private static boolean handleUser(Activity activity, Uri uri) {
        boolean routed = true;
        switch (uri.getEncodedPath()) {
            case "/login":
                routed = false;
                break;

            case "/ufw":
                routed = false;
                break;

            case "/getToken":
                routed = false;
                break;

            case "/fw":
                routed = false;
                break;

            case "/mypf":
                // Opens the page of the current account from App.getAccountUser.
                UserPageFragment.startUserFragment(activity, App.getAccountUser());
                break;

            case "/fans":

                Bundle bundle = new Bundle();
                // fragmentType is always 2. The user key is set only when uid is present, to an
                // AccountUser that carries just that id.
                bundle.putInt("fragmentType", 2);
                String fansUid = uri.getQueryParameter("uid");

                if (fansUid != null) {
                    AccountUser user = new AccountUser();
                    user.setId(fansUid);
                    bundle.putSerializable("user", user);
                }
                Activities.startActivity(activity, MyFriendsFragment.class, bundle);

                break;

            case "/pf":
                // Builds a user that has only its id, which is null when the link has no uid.
                AccountUser user = new AccountUser();
                user.setId(uri.getQueryParameter("uid"));
                UserPageFragment.startUserFragment(activity, user);
                break;

            case "/chat":
                bundle = new Bundle();
                // gid wins, and groupId is read only when gid is missing or empty. The target user
                // is set only for a non-empty uid, so a link may carry a session id, a user id or
                // both.
                String uuid = uri.getQueryParameter("uid");
                String gid = uri.getQueryParameter("gid");// 聊天ID
                if (TextUtils.isEmpty(gid)) {
                    gid = uri.getQueryParameter("groupId");// 聊天ID
                }
                UserChatSession groupChatInfo = new UserChatSession();
                groupChatInfo.setSessionId(gid);
                if (!TextUtils.isEmpty(uuid)) {
                    AccountUser paramsUser = new AccountUser();
                    paramsUser.setId(uuid);
                    groupChatInfo.setTargetUser(paramsUser);
                }
                bundle.putSerializable("chatData", groupChatInfo);
                Activities.startActivity(activity, ChatFragment.class, bundle);
                break;

            default:
                routed = false;
                break;
        }
        return routed;
    }

    /**
     * Opens PlugMapFragment from an Activity and is used by parseUrl for decrypted spot ids.
     */
    public static void plugInfo(Activity activity, String spotId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("spotId", spotId);
        Activities.startActivity(activity, PlugMapFragment.class, bundle);
    }

    public static void scan(Fragment fragment) {
        // Builds the Intent from the fragment's host activity, so the fragment must be attached
        // when scan is called.
        Activities.startActivity(fragment, new Intent(fragment.getActivity(), ActivityScanerCode.class));
    }

    public static void myOrder(Fragment fragment){
        myOrder(fragment,-1);
    }

    /**
     * Opens MyOrderFragment on its default tab. The one-argument overload passes -1 as the request
     * code.
     */
    public static void myOrder(Fragment fragment,int requestCode){
        Activities.startActivity(fragment,MyOrderFragment.class,requestCode);
    }

    /**
     * photos must be an ArrayList, because it is cast for putStringArrayList. position is passed
     * on unchanged.
     */
    public static void showPhoto(Fragment fragment, List<String> photos, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putStringArrayList("urls",(ArrayList<String>)photos);
        Activities.startActivity(fragment, PhotoFragment.class,bundle);
    }
}
