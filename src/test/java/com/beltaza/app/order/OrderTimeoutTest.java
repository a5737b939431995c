/*
 * Drives the open-timeout path from the server to the screen: setUp restarts the backend with a
 * signed-in user and no open orders, cuts the server's link to charger 100106, and starts the push
 * service. Each test starts a charge on that charger and waits for the app to react. With
 * MainActivity set up, the reaction is a DialogActivity hosting OrderTimeoutFragment. With no
 * activity, it is a system notification.
 */
package com.beltaza.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.DialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.Chargers;

@RunWith(RobolectricTestRunner.class)
public class OrderTimeoutTest {
    /**
     * Held so that tearDown can destroy the service that pushService created, even when a test
     * fails.
     */
    private ServiceController<FSMQTTService> mPush;

    @Before
    public void setUp() {
        OrderTesting.signIn();
        OrderTesting.settleOrders();
        // Comes after signIn, which restarts the backend from its seed data.
        Chargers.setLink("100106", false);
        System.setProperty("backend.charger.openWait", "2");
        mPush = OrderTesting.pushService();
    }

    @After
    public void tearDown() {
        mPush.destroy();
    }

    /** Starts a charge on the charger the server cannot reach, once the push service has signed in. */
    private static void startOnTheOfflineCharger() {
        // Gives the push service three seconds of real time, with the main looper running, to
        // connect and sign the device in before the charge starts.
        OrderTesting.idle(3000);
        // Spot 1001 with the charger unlinked in setUp; the reply is ignored, because only the
        // app's reaction is checked.
        Api.getChargingApi().startCharge("1001", "100106").toBlocking().first();
    }

    /** A charge started on a charger the server cannot reach times out; the pushed state brings up the timeout alert. */
    @Test
    public void anOpenTimeoutShowsTheAlert() {
        // Leaves an app screen showing, which is what makes the timeout appear as a dialog rather
        // than a notification.
        Robolectric.buildActivity(MainActivity.class).setup();
        startOnTheOfflineCharger();
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] alert = new Intent[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                Intent next;
                // Drains the started-activity queue on each poll and keeps the first intent whose
                // component is DialogActivity; other started activities are skipped, and draining
                // stops once one is found.
                while (alert[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                    // Implicit intents have no component, so the null check must come before
                    // reading the class name.
                    if (next.getComponent() != null && DialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                        alert[0] = next;
                    }
                }
                return alert[0] != null;
            }
        });
        // The fragment_name extra names the fragment the DialogActivity hosts.
        assertEquals(OrderTimeoutFragment.class.getName(), alert[0].getStringExtra("fragment_name"));
        // Builds the dialog from the captured intent so that its fragment's view exists and its
        // text can be read.
        BaseActivity dialog = Robolectric.buildActivity(DialogActivity.class, alert[0]).setup().get();
        assertEquals("因连接超时, 您的充电订单已被取消",
                ((TextView) dialog.getFragment().getView().findViewById(R.id.content)).getText().toString());
        // The global order state ends at OrderUtils.sOpenTimeout with no open order, so the order
        // was cancelled rather than left running.
        assertEquals(OrderUtils.sOpenTimeout, OrderManager.instance().getOrderStatusInfo().getStatus());
        assertFalse(OrderManager.instance().hasOrder());
    }

    /** With no screen of the app showing, the timeout comes as a system notification instead. */
    @Test
    public void inTheBackgroundTheAlertIsANotification() {
        startOnTheOfflineCharger();
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Polls for the notification posted with id 1000; waitFor fails the test after
                // thirty seconds.
                return shadowOf(notifications).getNotification(1000) != null;
            }
        });
        // The inner shadowOf wraps the NotificationManager, and the outer one wraps the
        // Notification it returned so that its content text can be read.
        assertEquals("因连接超时, 您的充电订单已被取消",
                shadowOf(shadowOf(notifications).getNotification(1000)).getContentText().toString());
    }
}
