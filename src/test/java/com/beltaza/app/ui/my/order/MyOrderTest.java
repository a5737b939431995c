/*
 * Robolectric tests of the my-orders screen during and after a charge. setUp signs in, settles
 * earlier orders and starts the push service, and tearDown destroys that service. charging starts
 * a charge and polls its order until status 200; myOrders hosts MyOrderFragment; shown waits for a
 * visible TextView with a given text. The test follows a running charge's card, has its stop
 * refused in the first minute, stops it after idling past that minute, and checks both the card's
 * layout and the order's status 800.
 */
package com.beltaza.app.ui.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    /**
     * The push service controller from setUp, kept so tearDown can destroy it after each test.
     */
    private ServiceController<FSMQTTService> mPush;

    @Before
    public void setUp() {
        OrderTesting.signIn();
        OrderTesting.settleOrders();
        mPush = OrderTesting.pushService();
    }

    @After
    public void tearDown() {
        mPush.destroy();
    }

    /**
     * Hosts MyOrderFragment with no arguments; FinishedOrderTest and PayTest open it the same way.
     */
    static Activity myOrders() {
        return Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), MyOrderFragment.class, null)).setup().get();
    }

    /**
     * Returns the first shown TextView with this id whose text equals text; a null text accepts
     * any text.
     */
    static TextView shown(final Activity activity, final int id, final String text) {
        final TextView[] view = new TextView[1];
        // Up to three waits: a wait that times out with AssertionError is retried, and only the
        // third failure is rethrown.
        for (int i = 0; i < 3 && view[0] == null; i++) {
            try {
                TestBackend.waitFor(new TestBackend.Condition() {
                    @Override
                    public boolean met() {
                        TextView v = (TextView) activity.findViewById(id);
                        // contentEquals compares the characters of the view's CharSequence, so
                        // styled text matches plain text.
                        view[0] = v != null && v.isShown() && (text == null || text.contentEquals(v.getText())) ? v : null;
                        return view[0] != null;
                    }
                });
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
        return view[0];
    }

    static String charging(String code) {
        // Starts a charge on station 1001 with the given code and takes the order id from the
        // reply.
        String id = Api.getChargingApi().startCharge("1001", code).toBlocking().first().getData().getOrderId();
        // Polls every 200 ms until the order reports status 200, the state the running-charge
        // tests need.
        while (Api.getOrderApi().orderDetail(id).toBlocking().first().getData().getStatus() != 200) {
            OrderTesting.sleep(200);
        }
        return id;
    }

    /** A running charge shows its realtime power, time and both fees on its card; stop is refused in the first minute, then ends the charge and offers payment. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // its text measured as on a phone, so the card's lines fit its page
    public void followARunningChargeAndStopIt() {
        String id = charging("100101");
        Activity orders = myOrders();
        // The realtime power line shows first, once the card has the charge's data.
        shown(orders, R.id.charging_tips2, "实时功率：60");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() { // the charge timer counts from the charge's start
                // The timer must read under ten minutes, for example 00:03:27; a value such as
                // 00:12:05 would not match.
                return ((TextView) orders.findViewById(R.id.status_text)).getText().toString().matches("00:0\\d:\\d\\d");
            }
        });
        shown(orders, R.id.order_time_text, "已充电");
        // The price view is looked up inside service_money, the row next to the 服务费 name.
        TextView service = shown(orders, R.id.service_name, "服务费"), price = (TextView) orders.findViewById(R.id.service_money).findViewById(R.id.text_price_real);
        // the service fee and its price on the card, not squeezed off its end
        assertTrue(service.getHeight() > 0 && price.isShown() && price.getHeight() > 0 && price.getText().toString().startsWith("￥"));
        // The first stop comes right after the start, inside the first minute, so the dialog with
        // 我知道了 is the refusal.
        orders.findViewById(R.id.stopCharging).performClick();
        OrderTesting.inDialog("我知道了").performClick();

        // Advances 61 seconds of clock, past the first minute, so the next stop is accepted.
        OrderTesting.idle(61000);
        orders.findViewById(R.id.stopCharging).performClick();
        OrderTesting.inDialog("确定").performClick();
        shown(orders, R.id.charging_tips2, "车辆驶离车位后您就可以支付订单了"); // the ended charge tells what comes next
        shown(orders, R.id.stopCharging, "我要支付");
        // the stopped card ends with its fees: a charge animation shown lies with the status pictures, not under 服务费
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() { // once the stopped card is laid out
                // Each poll advances 100 ms of main-looper time so layout and animations can
                // settle.
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                View pictures = orders.findViewById(R.id.status_icon_layout);
                for (int anim : new int[]{R.id.state_icon_charging, R.id.state_icon_charging_prog}) {
                    View v = orders.findViewById(anim);
                    int[] at = new int[2], in = new int[2];
                    v.getLocationOnScreen(at);
                    pictures.getLocationOnScreen(in);
                    // A shown animation fails if it reaches outside the pictures' box: at y 500
                    // with height 40 against pictures at y 480 with height 50, 540 exceeds 530 and
                    // the poll goes on.
                    if (v.isShown() && (at[1] < in[1] || at[1] + v.getHeight() > in[1] + pictures.getHeight())) return false;
                }
                return true;
            }
        });
        // The server's status 800 is the same stopped state PayTest waits for before paying.
        assertEquals(800, Api.getOrderApi().orderDetail(id).toBlocking().first().getData().getStatus());
    }
}
