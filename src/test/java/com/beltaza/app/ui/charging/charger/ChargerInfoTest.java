/*
 * Robolectric tests of the charger page on the network path. They cover starting on a free
 * charger, an internal charger's plug-in confirmation, a second start blocked by a running order,
 * and reaching the page through the scan button of the empty order list. setUp signs in, settles
 * earlier orders and starts the push service, which tearDown destroys. chargerInfo opens the page
 * and waits for it to load, and runningOrders then checks on the server what each action left
 * behind.
 */
package com.beltaza.app.ui.charging.charger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Order;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.my.order.MyOrderFragment;
import com.beltaza.app.zbar.ActivityScanerCode;
import com.obvezo.appbase.app.Activities;
import com.obvezo.app.CommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChargerInfoTest {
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
     * Opens the page as after a scan, inside CommonActivity, and returns only once the charge
     * button is shown, so callers can click it at once.
     */
    private static ChargerInfoFragment chargerInfo(String code) {
        Bundle args = new Bundle();
        args.putString(ChargerInfoFragmentBase.KEY_QR_CODE_CONTENT, code);
        args.putInt(ChargerInfoFragmentBase.KEY_REQUEST_TYPE, ActivityScanerCode.REQUEST_TYPE_SCAN);
        final ChargerInfoFragment info = (ChargerInfoFragment) Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), ChargerInfoFragment.class, args)).setup().get().getFragment();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return info.getView().findViewById(R.id.btn_charge).isShown();
            }
        });
        return info;
    }

    private static List<Order> runningOrders() {
        // A blocking call that returns the data of the first emission of the order list for the
        // arguments 1, 20 and 200.
        return Api.getOrderApi().orderList(1, 20, 200).toBlocking().first().getData();
    }

    /** Start on a free charger: the order is made on the server, and once the car is connected the page offers the order. */
    @Test
    public void startChargingMakesAnOrderAndFollowsItToCharging() {
        final ChargerInfoFragment info = chargerInfo("100103");
        info.getView().findViewById(R.id.btn_charge).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return OrderTesting.inDialog("确认已连接") != null;
            }
        });
        // The free charger's prompt ends in 点击下方按钮; the internal charger in the next test ends in
        // 点击确认已连接 instead.
        assertTrue(OrderTesting.inDialog("请将充电枪插入车辆充电口，连接好后点击下方按钮").isShown());
        OrderTesting.click(OrderTesting.inDialog("确认已连接"));
        View waiting = OrderTesting.inDialog("正在等待充电桩连接…\n请保持充电电缆的连接并耐心等待");
        assertTrue(waiting.isShown());
        View lightning = waiting.getRootView().findViewById(R.id.lightning);
        // The lightning view of the waiting dialog must be laid out, not just visible: a height of
        // 0 fails.
        assertTrue(lightning.isShown() && lightning.getHeight() > 0);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Waits for the order button, the page's offer of the new order.
                return info.getView().findViewById(R.id.btn_order).isShown();
            }
        });
        List<Order> orders = runningOrders();
        assertEquals(1, orders.size());
        // One order on the server, with status 200, for charger 100103.
        assertEquals(200, orders.get(0).getStatus());
        assertEquals("100103", orders.get(0).getOrderSpot().getChargerId());
    }

    /** On an internal charger: 开始充电 asks to plug the gun in and confirm; once confirmed the order charges. */
    @Test
    public void anInternalChargerAsksToPlugInAndConfirm() {
        // Charger 100105 is marked internal on the backend before its page is opened.
        backend.Chargers.setInternal("100105", 1);
        final ChargerInfoFragment info = chargerInfo("100105");
        // Clicks by the label 开始充电 rather than by id.
        OrderTesting.click(TestBackend.viewWithText(info.getView(), "开始充电"));
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return OrderTesting.inDialog("确认已连接") != null;
            }
        });
        View tells = OrderTesting.inDialog("请将充电枪插入车辆充电口，连接好后点击确认已连接");
        // Visible with a non-zero height, so the prompt is actually laid out.
        assertTrue(tells.isShown() && tells.getHeight() > 0);
        OrderTesting.click(OrderTesting.inDialog("确认已连接"));
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return info.getView().findViewById(R.id.btn_order).isShown();
            }
        });
        assertEquals("100105", runningOrders().get(0).getOrderSpot().getChargerId());
    }

    /** With a charge running, starting on another charger shows the open order and makes none. */
    @Test
    public void aRunningOrderBlocksASecondStart() {
        // A charge on 100104 is started directly through the API, and OrderTesting.pollOrderState
        // runs before the page opens.
        Api.getChargingApi().startCharge("1001", "100104").toBlocking().first();
        OrderTesting.pollOrderState();
        ChargerInfoFragment info = chargerInfo("100105");
        info.getView().findViewById(R.id.btn_charge).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // The block shows as this dialog; the count below confirms that no new order was
                // made.
                return OrderTesting.inDialog("您有进行中的充电交易，需结束该交易后才可再次充电") != null;
            }
        });
        // Still only the order from the API start.
        assertEquals(1, runningOrders().size());
    }

    /** No running order -> the scan button of the order page -> a typed charger code -> its info. */
    @Test
    public void scanFromTheEmptyOrderPageShowsTheCharger() {
        CommonActivity orders = Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), MyOrderFragment.class, null)).setup().get();
        // A one-slot array, read again at each poll because the scan view may appear only after
        // the page loads.
        final android.view.View[] scan = new android.view.View[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                scan[0] = orders.findViewById(R.id.scan);
                return scan[0] != null && scan[0].isShown();
            }
        });
        scan[0].performClick();
        // The scanner is built from the intent the order page started.
        ActivityScanerCode scanner = Robolectric.buildActivity(ActivityScanerCode.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        ((EditText) scanner.findViewById(R.id.input_text)).setText("100102");
        scanner.findViewById(R.id.submit_code).performClick();
        final ChargerInfoFragment info = OrderTesting.open(scanner);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "望京科技园充电站".equals(((TextView) info.getView().findViewById(R.id.company)).getText().toString());
            }
        });
        // The parking text puts 车位 and the spot number on two lines.
        assertEquals("车位\nA02", ((TextView) info.getView().findViewById(R.id.text_parking)).getText().toString());
    }
}
