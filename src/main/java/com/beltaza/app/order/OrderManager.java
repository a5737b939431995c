/*
 * A process-wide singleton keeps the latest order status together with a count and its count type.
 * Incoming statuses go through setOrderStatusInfoAndPostEventBus. There, an update equal to the
 * stored one is checked against the stored mtime and status and may be dropped. An accepted update
 * is stored, or clears the state when it is null or has no orderId, and event 212 is posted on the
 * EventBus. Timeout statuses also alert the user: a system notification when the app is not
 * visible, otherwise a global dialog hosting OrderTimeoutFragment. hasOrder reads the stored
 * status against the ranges in OrderUtils.
 */
package com.beltaza.app.order;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.utils.Actions;

/**
 * 订单的全局状态
 */

public class OrderManager {

    /**
     * Created on the first instance() call and never replaced afterwards.
     */
    private static OrderManager sInstance;

    /**
     * Only stored and returned here; nothing in this class reads the two counts itself.
     */
    private int mCountType;
    private int mOrderCount;
    private OrderStatusInfo mOrderStatusInfo;

    /**
     * Private, so instance() is the only way to obtain an OrderManager.
     */
    private OrderManager() {
        init();
    }

    public static OrderManager instance() {
        if (sInstance == null) {
            sInstance = new OrderManager();
        }
        return sInstance;
    }

    public void init() {
    }

    // 获取代办数量类型
    public int getCountType() {
        return mCountType;
    }

    public void setCountType(int countType) {
        mCountType = countType;
    }

    // 获取代办数量
    public int getOrderCount() {
        return mOrderCount;
    }

    public void setOrderCount(int orderCount) {
        mOrderCount = orderCount;
    }

    // 获取订单状态信息
    public OrderStatusInfo getOrderStatusInfo() {
        return mOrderStatusInfo;
    }

    // 设置订单状态信息
    public void setOrderStatusInfoAndPostEventBus(OrderStatusInfo orderStatusInfo) {

        // Mqtt 推送的订单信息为 null 或者 orderId = null 视为失效订单

        if (mOrderStatusInfo != null && orderStatusInfo != null
                && mOrderStatusInfo.equals(orderStatusInfo)) {

            // 按以下顺序判断，任意条件成立，则不更新数据
            // 1. 订单 ID 相同的数据 mtime 小于本地数据时，不更新
            if (mOrderStatusInfo.getMtime() > orderStatusInfo.getMtime()) {
                // The three checks run only when both the stored and incoming values are non-null
                // and equal() each other; otherwise the update is always accepted. Example: stored
                // mtime 5, incoming mtime 3 → dropped here without posting an event.
                Ln.e("[mqtt] OrderManager --> 推送的 mtime 小于本地 mtime，不予更新订单数据");
                return;
            }
            // 2. 订单 ID 相同的数据完全相等时，不更新
            if (mOrderStatusInfo.getStatus() == orderStatusInfo.getStatus()
                    && mOrderStatusInfo.getCalcFeeIng() == orderStatusInfo.getCalcFeeIng()) {
                // A newer mtime does not help here: identical status and calcFeeIng still return
                // early, so no event is posted.
                Ln.e("[mqtt] OrderManager --> 推送的订单状态更本地的订单状态一致，无需广播更新");
                return;
            }
            // 3. 订单 ID 相同的数据, 当 mtime 相同时, status (>=0 时)非递增时，不更新
            if (mOrderStatusInfo.getMtime() == orderStatusInfo.getMtime()
                    && mOrderStatusInfo.getStatus() >= 0
                    && orderStatusInfo.getStatus() >= 0
                    && (mOrderStatusInfo.getStatus() < 0 || orderStatusInfo.getStatus() < 0
                    || (orderStatusInfo.getStatus() < mOrderStatusInfo.getStatus()))) {
                // Both statuses are already known to be >= 0, so this reduces to "same mtime and
                // the new status is lower". Example: stored 200 and incoming 100 is dropped;
                // stored 100 and incoming 200 passes.
                Ln.e("[mqtt] OrderManager --> 推送的订单状态不满足条件，不予更新订单数据");
                return;
            }
        }

        // A null update, or one with a null orderId, clears the stored status rather than being
        // kept. Either way the event below is still posted.
        mOrderStatusInfo = orderStatusInfo == null || orderStatusInfo.getOrderId() == null ? null : orderStatusInfo;
        // Posted for every accepted update, including the clearing case.
        EventBus.bus().post(new NotifyType(212));

        // 收到无效订单状态时, 判断是否处于后台, 显示报警弹窗
        if (mOrderStatusInfo != null &&
                (mOrderStatusInfo.getStatus() == OrderUtils.sOpenTimeout
                        || mOrderStatusInfo.getStatus() == OrderUtils.sConnectTimeout
                        || mOrderStatusInfo.getStatus() == OrderUtils.sChargingTimeout)) {
            // Only sOpenTimeout (-10), sConnectTimeout (-20) and sChargingTimeout (-40) raise the
            // alert; other failure codes such as sCloseChargerTimeout do not.
            showConnectOutTime();
        }
    }

    // 当订单连接超时、开电闸超时、上报充电数据超时时显示通知
    private void showConnectOutTime() {
        // Background: post a system notification that opens MainActivity. Foreground: show the
        // in-app dialog, unless App.isShowTimeOut() reports it already applies.
        if (!App.isVisible()) {
            long when = System.currentTimeMillis();
            Intent notificationIntent = new Intent(App.Instance(), MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated alerts reuse one
            // PendingIntent instead of creating new ones.
            PendingIntent contentIntent = PendingIntent.getActivity(App.Instance(), 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap bitmap = BitmapFactory.decodeResource(App.Instance().getResources(), R.mipmap.ic_launcher);
            // Notification id 1000 is fixed, so a later timeout replaces an earlier notification
            // rather than stacking a second one.
            Notification notification = new NotificationCompat.Builder(App.Instance())
                    .setSmallIcon(R.drawable.ic_launcher_small)
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true)
                    .setContentTitle(App.Instance().getString(R.string.app_name))
                    .setContentText("因连接超时, 您的充电订单已被取消")
                    .setTicker("因连接超时, 您的充电订单已被取消")
                    .setWhen(when)
                    .setContentIntent(contentIntent)
                    .build();
            ((NotificationManager) App.Instance().getSystemService(Context.NOTIFICATION_SERVICE)).notify(1000, notification);
        } else {
            if (!App.isShowTimeOut()) {
                // The dialog launch goes through App's main handler instead of being started
                // directly from this call.
                App.getMainHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        Actions.startGlobalDialog(App.Instance().getApplicationContext(), OrderTimeoutFragment.class);
                    }
                });
            }

        }
    }

    // 设置为空的订单状态信息
    public void setOrderStatusInfoNull() {
        // Clears unconditionally and notifies subscribers, skipping both the update filters and
        // the timeout alerts.
        mOrderStatusInfo = null;
        EventBus.bus().post(new NotifyType(212));
    }

    public void clear() {
        // Unlike setOrderStatusInfoNull, posts no event, so subscribers are not told the status
        // was cleared.
        mOrderStatusInfo = null;
    }

    public boolean hasOrder() {
        // True for statuses in [sChargingPre, sPaying), that is 0 to 999. Example: 200 (charging)
        // is true, while 1000 (paying), 10000001 (not found) and any negative failure code are
        // false.
        return mOrderStatusInfo != null && mOrderStatusInfo.getStatus() >= OrderUtils.sChargingPre && mOrderStatusInfo.getStatus() < OrderUtils.sPaying;
    }


}
