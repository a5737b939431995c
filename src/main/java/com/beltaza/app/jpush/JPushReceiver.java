/*
 * Handles JPush broadcasts, sending a new registration id to the server and logging every other
 * action except custom messages. A custom message is parsed from JSON into Message and routed only
 * for a logged-in user. In the foreground, a certification command refreshes the user and shows a
 * dialog, and a URL command opens the foreground URL in the visible activity. In the background, a
 * system notification is posted that opens MainActivity with the background URL as its "data"
 * extra. All notifications share one id and differ by a tag taken from the URL, so a later push
 * with the same tag replaces the earlier one.
 */
package com.beltaza.app.jpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.other.CarCertificationFragment;
import com.beltaza.app.utils.Actions;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * Shared by every push notification; with the tag from getNotifyTag it forms the key
     * NotificationManager replaces by, so every untagged (null-tag) push also replaces the
     * previous untagged one.
     */
    public static final int NOTIFY_ID_JPUSH = 10000;
    public static final String NOTIFY_TAG_SYS_MSG = "sysMsg";
    public static final String NOTIFY_TAG_MY_DYNAMIC = "myDynamic";
    public static final String NOTIFY_TAG_AT_ME = "atMe";
    public static final String NOTIFY_TAG_ORDER_DETAIL = "orderDetail";
    // Request codes of the notifications' PendingIntents; started from the clock, so a restarted
    // process does not reuse the code of a notification still shown.
    private static int sRequestCode = (int) System.currentTimeMillis();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The constant is the receiver of equals, so a null action falls through to the final else
        // branch and is only logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Ln.d("[JPushReceiver] 接收Registration Id : " + regId);
            //send the Registration Id to your server...
            JPushUtil.updatePushId(regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Ln.d("[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Ln.d("[JPushReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Ln.d("[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Ln.d("[JPushReceiver] 用户点击打开了通知");

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Ln.d("[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // False when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Ln.d("[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Ln.d("[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Malformed JSON is logged and dropped; for a null or empty payload Gson returns null, which
     * the next check drops.
     */
    private void processCustomMessage(Context context, String data) {
        Message message = null;
        try {
            message = App.getGson().fromJson(data, Message.class);
        } catch (JsonSyntaxException e) {
            Ln.e("收到的推送数据不符合格式:" + data);
            return;
        }
        if (message == null) {
            return;
        }
        // Foreground messages other than certification, or a URL command with an empty url_fg, do
        // nothing; e.g. cmd 1 with no url_fg while visible is dropped silently.
        if (App.isLogin()) {
            boolean isVisible = App.isVisible();
            if (isVisible && message.getCmd() == PushMessageCmd.CDM_ACTION_CERTIFICATION) {
                updateCarStatus(message);
            } else if (isVisible && message.getCmd() == PushMessageCmd.CDM_ACTION_URL && !TextUtils.isEmpty(message.getFgUrl())) {
                Actions.parseUrl(App.Instance().getVisibleActivity(), message.getFgUrl(), message.getTitle(), true);
            } else if (!isVisible) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Visibility is read again inside getOperationUrl, which here yields the
                // background URL used for the tag.
                nm.notify(getNotifyTag(getOperationUrl(message)), NOTIFY_ID_JPUSH, buildNotification(context, message));
            }
        }
    }

    private String getNotifyTag(String actionUrl) {
        String notifyTag = null;
        if (!TextUtils.isEmpty(actionUrl)) {
            if (actionUrl.contains("cl://msg/systemNotice")) {
                notifyTag = NOTIFY_TAG_SYS_MSG;
            } else if (actionUrl.contains("cl://payment/detail")) {
                notifyTag = NOTIFY_TAG_ORDER_DETAIL;
            } else if (actionUrl.contains("cl://msg/timeline")) {
                notifyTag = NOTIFY_TAG_MY_DYNAMIC;
            } else if (actionUrl.contains("cl://msg/atMe")) {
                notifyTag = NOTIFY_TAG_AT_ME;
            } else if (actionUrl.contains("cl://user/chat")) {
                Uri uri = Uri.parse(actionUrl);
                notifyTag = uri.getQueryParameter("uid");
            }
        }
        return notifyTag;
    }

    /**
     * Every command opens MainActivity. URL and certification commands also carry the operation
     * URL under "data", while CDM_ACTION_NULL and unknown commands carry no extra.
     */
    private Notification buildNotification(Context context, Message message) {
        PendingIntent contentIntent;
        Intent notificationIntent;
        switch (message.getCmd()) {
            case PushMessageCmd.CDM_ACTION_NULL:
                notificationIntent = getIntent(context, MainActivity.class);
                break;
            case PushMessageCmd.CDM_ACTION_URL:
                notificationIntent = getIntent(context, MainActivity.class);
                notificationIntent.putExtra("data", getOperationUrl(message));
                break;
            case PushMessageCmd.CDM_ACTION_CERTIFICATION:
                notificationIntent = getIntent(context, MainActivity.class);
                notificationIntent.putExtra("data", getOperationUrl(message));
                break;
            default:
                notificationIntent = getIntent(context, MainActivity.class);
        }
        // Each push gets its own request code, so its PendingIntent keeps its own "data" extra.
        // FLAG_ONE_SHOT lets this PendingIntent fire at most once.
        contentIntent = PendingIntent.getActivity(context, sRequestCode++, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        return getNotification(context, message.getTitle(), message.getContent(), contentIntent).build();
    }

    /**
     * Returns url_fg or url_bg according to the app's visibility at the moment of the call; null
     * when the JSON lacked that field.
     */
    private String getOperationUrl(Message message) {
        String url;
        if (App.isVisible()) {
            url = message.getFgUrl();
        } else {
            url = message.getBgUrl();
        }
        return url;
    }

    @NonNull
    private Intent getIntent(Context context, Class<? extends Activity> cls) {
        Intent notificationIntent = new Intent(context, cls);
        // Needed because the activity is started from a non-activity context, which Android
        // requires to open a new task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return notificationIntent;
    }

    private NotificationCompat.Builder getNotification(Context context, String title, String des, PendingIntent contentIntent) {
        // The launcher bitmap is decoded anew for every notification.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setLargeIcon(largeIcon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(des)
                .setTicker(des)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent);
    }

    /**
     * Fetches the account on an io thread with the timeout retry policy. On success it stores the
     * user and posts TYPE_CAR_ATTESTATION_STATUS with the AccountUser, and errors are discarded.
     * The dialog below is queued at once without waiting for this request, so it can show before
     * the stored user is updated.
     */
    private void updateCarStatus(final Message message) {
        Api.getMyApi().getUserInfo()
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        // A failed response or null data leaves the stored user unchanged and
                        // posts no event.
                        if (response.isSuccess()) {
                            AccountUser data = response.getData();
                            if (data != null) {
                                App.setUser(data);
                                EventBus.bus().post(new NotifyType(NotifyType.TYPE_CAR_ATTESTATION_STATUS, data));
                            }
                        }
                    }
                }, ApiUtils.discardError());
        App.getMainHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                Bundle args = new Bundle();
                // The push description becomes the dialog's tip text.
                args.putString("certificationTips", message.getContent());
                Actions.startGlobalDialog(App.Instance().getApplicationContext(), CarCertificationFragment.class, args);
            }
        });
    }

    /**
     * Values of Message.cmd; any other value takes buildNotification's default branch.
     */
    public interface PushMessageCmd {
        int CDM_ACTION_NULL = 0;
        int CDM_ACTION_URL = 1;
        int CDM_ACTION_CERTIFICATION = 2;
    }

    /**
     * Gson fills this from the keys cmd, title, description, url_fg and url_bg; a missing cmd
     * stays 0, which equals CDM_ACTION_NULL.
     */
    public static class Message extends BaseBean {
        private int cmd;
        private String title;
        @SerializedName("description")
        private String content;
        @SerializedName("url_fg")
        private String fgUrl;
        @SerializedName("url_bg")
        private String bgUrl;

        public int getCmd() {
            return cmd;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFgUrl() {
            return fgUrl;
        }

        public void setFgUrl(String fgUrl) {
            this.fgUrl = fgUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
