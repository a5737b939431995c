package com.beltaza.app.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;

import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Order;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.my.MyApi;
import com.obvezo.appbase.app.BaseActivity;

import com.beltaza.app.push.mqtt.FSMQTTService;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.beltaza.app.eventbus.NotifyType;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the order and route tests share: signing in through the app's login call, opening the screen
 * a started intent names, and bringing the signed-in user's orders to an end before a test.
 */
public final class OrderTesting {
    private OrderTesting() {
    }

    /** Starts the backend (one charger step per second) and signs in the seed driver. */
    public static void signIn() {
        System.setProperty("backend.charger.step", "1");
        TestBackend.start();
        MyApi.Account account = Api.getMyApi().login("13800000001", "123456", "86").toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
    }

    /**
     * Starts the push service the way the splash does and has it poll the order state, as the app does
     * on each order push, until the state it holds is that of the server.
     */
    public static ServiceController<FSMQTTService> pushService() {
        ServiceController<FSMQTTService> service = Robolectric.buildService(FSMQTTService.class).create();
        pollOrderState();
        return service;
    }

    /** Posts the order-poll event the push service answers, and waits for the order state it sets. */
    public static void pollOrderState() {
        final boolean[] polled = new boolean[1];
        Object listener = new Object() {
            @Subscribe
            public void onNotify(Notify type) {
                if (type.getType() == 212) {
                    polled[0] = true;
                }
            }
        };
        EventBus.bus().register(listener);
        EventBus.bus().post(new NotifyType(209));
        try {
            TestBackend.waitFor(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    return polled[0];
                }
            });
        } finally {
            EventBus.bus().unregister(listener);
        }
    }

    /** The view with the text in a dialog on screen, or null. */
    public static View inDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? TestBackend.viewWithText(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the activity the given activity started last, and returns its hosted fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        BaseActivity host = (BaseActivity) Robolectric.buildActivity(
                (Class<? extends Activity>) classOf(next), next).setup().get();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return true;
            }
        });
        return (T) host.getFragment();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Stops and pays from the wallet every order of the user still open on the server. */
    public static void settleOrders() {
        for (int category : new int[]{200, 2000}) {
            for (Order order : Api.getOrderApi().orderList(1, 50, category).toBlocking().first().getData()) {
                String id = order.getOrderId();
                if (order.getStatus() < 800) {
                    Api.getChargingApi().stopCharge(id).toBlocking().first();
                }
                int status = order.getStatus();
                for (int i = 0; i < 100 && status >= 0 && status < 800; i++) {
                    sleep(100);
                    status = Api.getOrderApi().orderDetail(id).toBlocking().first().getData().getStatus();
                }
                if (status == 800 || status == 1000) {
                    Api.getMyApi().paymentChargeCreate(id, "wx", 1, null).toBlocking().first();
                }
            }
        }
    }

    /** Taps the view and lets the app handle it (a tap right after another is dropped until then). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run (its looper idle) for the given real time. */
    public static void idle(long ms) {
        final long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            TestBackend.waitFor(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    return true;
                }
            });
            sleep(100);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
