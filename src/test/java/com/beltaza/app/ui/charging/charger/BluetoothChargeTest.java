/*
 * Robolectric tests that charge through the app's Bluetooth page against a BleCharger. setUp
 * grants the Bluetooth permissions, reports LE support and enables the adapter. It then prepares
 * the backend: a signed-in user, settled orders, a Bluetooth card for the account, charger 100106
 * with no network link, and a real login through the API. The push service started there is
 * destroyed after each test. Both tests move time only through the main looper's clock, which also
 * runs the charger's delayed replies and its meter.
 */
package com.beltaza.app.ui.charging.charger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.BtOrderBook;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.zbar.ActivityScanerCode;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.Chargers;

@RunWith(RobolectricTestRunner.class)
public class BluetoothChargeTest {
    /**
     * The card registered for the account; the finished order must name it as its id tag.
     */
    private static final String CARD = "6016000078547239";
    private ServiceController<FSMQTTService> mPush;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        OrderTesting.signIn();
        OrderTesting.settleOrders();
        Chargers.setBluetoothCard("13800000001", CARD);
        Chargers.setLink("100106", false);
        System.setProperty("backend.charger.openWait", "1");
        MyApi.Account account = Api.getMyApi().login("13800000001", "123456", "86").toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
        mPush = OrderTesting.pushService();
    }

    @After
    public void tearDown() {
        mPush.destroy();
    }

    /** Runs the main looper's clock on, 100 ms at a time, until the condition holds (a minute and a half at most). */
    private static void until(TestBackend.Condition condition) {
        // At most 900 steps of 100 ms, which is 90 seconds of looper time and enough to pass the
        // one-minute minimum; it stops as soon as the condition holds and fails if it never does.
        for (int i = 0; i < 900 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.met());
    }

    private static TestBackend.Condition shown(final View view) {
        return new TestBackend.Condition() {
            @Override
            public boolean met() {
                return view.isShown();
            }
        };
    }

    /** Waits for the charger's status (the charge button) and its prices, and returns the price line. */
    private static TextView connected(View view) {
        // The charge button is awaited first, then a non-empty price line.
        until(shown(view.findViewById(R.id.btn_charge)));
        final TextView toll = (TextView) view.findViewById(R.id.text_toll);
        until(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return toll.length() > 0;
            }
        });
        return toll;
    }

    /**
     * The server cannot reach the charger, so the network start times out; the page offers
     * Bluetooth, and over it the driver unlocks, starts, waits the minimum minute and stops; the
     * finished Bluetooth order is kept on the phone and handed to the server.
     */
    @Test
    public void anOfflineChargerChargesOverBluetooth() {
        Bundle args = new Bundle();
        args.putString(ChargerInfoFragmentBase.KEY_QR_CODE_CONTENT, "100106-8010");
        args.putInt(ChargerInfoFragmentBase.KEY_REQUEST_TYPE, ActivityScanerCode.REQUEST_TYPE_SCAN);
        ActivityController<CommonActivity> page = Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), ChargerInfoFragment.class, args)).setup();
        final View charge = page.get().findViewById(R.id.btn_charge);
        TestBackend.waitFor(shown(charge));
        charge.performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return OrderTesting.inDialog("蓝牙连接") != null;
            }
        });
        // Choosing 蓝牙连接 must finish the network page; its controller is then torn down, and the
        // Bluetooth page it started is opened through OrderTesting.open.
        OrderTesting.click(OrderTesting.inDialog("蓝牙连接"));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();

        final ChargerInfoFragmentBT bt = OrderTesting.open(page.get());
        final BleCharger charger = new BleCharger("100106", "80");
        // advertise reaches only scans already registered, so it comes after the Bluetooth page is
        // open.
        charger.advertise();
        final View view = bt.getView();
        // The charger prices 200 and 100 fen, shown here as 2 and 1 yuan per kWh.
        assertEquals("收费详情：电费2元/度;服务费1元/度;", connected(view).getText().toString());

        OrderTesting.click(view.findViewById(R.id.btn_unlock));
        until(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // The unlock button turning disabled is taken as the sign that unlock (38) was
                // answered.
                return !view.findViewById(R.id.btn_unlock).isEnabled();
            }
        });
        OrderTesting.click(view.findViewById(R.id.btn_charge));
        final TextView stop = (TextView) view.findViewById(R.id.btn_stop);
        until(shown(stop));
        // The hint shows the PIN the charger was built with.
        assertEquals("解锁码：80", ((TextView) view.findViewById(R.id.text_unlock_hint)).getText().toString());
        until(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // The stop button must read 结束充电 before it is pressed; the 90-second bound of
                // until leaves room for this wait.
                return "结束充电".equals(stop.getText().toString());
            }
        });
        OrderTesting.click(stop);
        // Confirming sends stop (33); the charger replies at once and sends its stop report one
        // second later.
        OrderTesting.click(OrderTesting.inDialog("确认结束"));
        until(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return !stop.isShown();
            }
        });

        // A one-slot array lets the anonymous condition hand back its last query.
        final List<BtOrderBook>[] kept = new List[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                kept[0] = DaoHelper.Instance(bt.getActivity()).getDaoSession().getBtOrderBookDao().loadAll();
                // Exactly one kept order, with submit status 1, is required.
                return kept[0].size() == 1 && kept[0].get(0).getSubmitStatus() == 1;
            }
        });
        // The order is read back from the server by the kept transaction id.
        BtOrderBook order = Api.getOrderApi().offlineOrder(kept[0].get(0).getTransactionId()).toBlocking().first().getData();
        assertEquals(1, order.getStatus());
        assertEquals(CARD, order.getTransaction_idtag());
        assertEquals("100106", order.getCpid());
        assertTrue(order.getEndElectricity() > order.getStartElectricity());
        // Times are in seconds, so at least a minute passed on the charger's clock.
        assertTrue(order.getEndTime() - order.getStartTime() >= 60);
        // The two price items of the pay info reply.
        assertEquals(2, order.getPrice().size());
        // the app acknowledged both of the charger's reports
        until(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return charger.received.containsAll(Arrays.asList("31", "36", "38", "32", "34", "33", "35"));
            }
        });
    }

    /** Within the first minute of a charge, the stop button only explains why and sends no stop. */
    @Test
    public void aChargeCannotBeStoppedInItsFirstMinute() {
        Bundle args = new Bundle();
        args.putString(ChargerInfoFragmentBase.KEY_QR_CODE_CONTENT, "100106-8010");
        // Opens the Bluetooth page directly, with the code but no request type.
        View view = Robolectric.buildActivity(CommonActivity.class, Activities.intent(RuntimeEnvironment.getApplication(),
                ChargerInfoFragmentBT.class, args)).setup().get().getFragment().getView();
        BleCharger charger = new BleCharger("100106", "80");
        charger.advertise();
        connected(view);
        OrderTesting.click(view.findViewById(R.id.btn_charge));
        until(shown(view.findViewById(R.id.btn_stop)));
        OrderTesting.click(view.findViewById(R.id.btn_stop));
        assertTrue(OrderTesting.inDialog("出于对车辆电池的保护，\n充电时间必须大于一分钟") != null);
        // Three seconds of looper time pass, so a stop command, had one been sent, would have
        // reached the charger.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(charger.received.contains("33"));
    }
}
