/*
 * Sends JPush custom messages straight to JPushReceiver and checks the outcome. With no activity
 * in front, a message becomes a notification whose intent reopens MainActivity at the message's
 * background link. With MainActivity in front, a message acts at once, through a dialog or its
 * foreground link. Malformed messages, and any message while signed out, post no notification.
 * push() idles the main looper after each delivery so that posted work has run before the checks.
 */
package com.beltaza.app.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beltaza.app.App;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.message.center.MessageSystemFragment;
import com.beltaza.app.ui.my.order.OrderDetailFragment;
import com.beltaza.app.ui.service.Screens;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private static void push(String json) {
        // Built like the SDK's broadcast: the message-received action, the app's package as the
        // category, and the JSON in the message extra.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.addCategory("com.beltaza.app");
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, json);
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent); // as the JPush SDK delivers it
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Notification notification(String tag) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification shares one id and is told apart by its tag, so each kind of push has
        // its own slot, and a later push with the same tag replaces the earlier one.
        return shadowOf(nm).getNotification(tag, JPushReceiver.NOTIFY_ID_JPUSH);
    }

    /** URL pushes in the background become notifications, each opening the app at its own pushed link. */
    @Test
    public void backgroundPushNotifiesAndOpensItsLink() {
        Screens.signIn();
        // This push has both links; in the background the notification opens the url_bg target,
        // order 7, not order 9.
        push("{\"cmd\":1,\"title\":\"订单完成\",\"description\":\"您的充电订单已完成\",\"url_fg\":\"cl://payment/detail?id=9\","
                + "\"url_bg\":\"cl://payment/detail?id=7\"}");
        // A different tag adds a second notification instead of replacing the first.
        push("{\"cmd\":1,\"title\":\"系统通知\",\"description\":\"新的系统通知\",\"url_bg\":\"cl://msg/systemNotice\"}");
        Notification n = notification(JPushReceiver.NOTIFY_TAG_ORDER_DETAIL);
        assertNotNull(n);
        assertEquals("订单完成", shadowOf(n).getContentTitle().toString());
        // The saved intent is the one the notification would start when tapped.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // Starting MainActivity with that intent opens the order detail for order 7.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, open).setup();
        assertEquals("7", Screens.next(c.get(), OrderDetailFragment.class).getStringExtra("orderId"));
        // The system-notice notification opens the system message list in the same activity.
        c.newIntent(shadowOf(notification(JPushReceiver.NOTIFY_TAG_SYS_MSG).contentIntent).getSavedIntent());
        Screens.next(c.get(), MessageSystemFragment.class);
    }

    /** App in front: a car-certification push opens the certification dialog; a URL push opens its link at once. */
    @Test
    public void foregroundPushesActAtOnce() {
        Screens.signIn();
        // With MainActivity set up and in front, pushes take the foreground path.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Screens.drain(main);
        push("{\"cmd\":2,\"title\":\"车辆认证\",\"description\":\"您的车辆认证已通过\"}");
        // cmd 2 starts a dialog activity that hosts the certification fragment and passes the
        // push's description as the tip text.
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.beltaza.app.ui.other.CarCertificationFragment.class.getName(), dialog.getStringExtra("fragment_name"));
        assertEquals("您的车辆认证已通过", dialog.getStringExtra("certificationTips"));

        push("{\"cmd\":1,\"title\":\"订单\",\"url_fg\":\"cl://payment/list?type=2\",\"url_bg\":\"cl://payment/list\"}");
        // The foreground link with type=2 is followed, so the order list opens with data 1.
        assertEquals(1, Screens.next(main, com.beltaza.app.ui.my.order.MyOrderFragment.class).getIntExtra("data", -1));
    }

    /** Pushes that are not JSON, and any push while signed out, are dropped. */
    @Test
    public void malformedOrSignedOutPushesAreDropped() {
        Screens.signIn();
        // The malformed JSON must be dropped without throwing, because the test carries on after
        // it.
        push("not json {");
        App.logout();
        // A valid system notice sent after logout still produces no notification.
        push("{\"cmd\":1,\"title\":\"系统通知\",\"url_bg\":\"cl://msg/systemNotice\"}");
        assertNull(notification(JPushReceiver.NOTIFY_TAG_SYS_MSG));
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification exists under any tag, so neither push posted one.
        assertEquals(0, shadowOf(nm).size());
    }
}
