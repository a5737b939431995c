/*
 * Robolectric tests of paying a stopped charge. setUp starts a charge, moves its start three
 * seconds earlier, stops it, waits for status 800, and opens the pay page from the order's 我要支付
 * button, waiting until the balance line is filled. One test pays from the wallet and expects
 * status 2000 and a balance lower by the order amount. The other picks a coupon, taps the wallet
 * tick, gets a cancelled result from WXPayEntryActivity, and checks that the order stays at 800
 * and that the reopened page keeps the coupon.
 */
package com.beltaza.app.ui.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.my.MyScreens;
import com.calnomex.yichongwang.wxapi.WXPayEntryActivity;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private ServiceController<FSMQTTService> mPush;
    /**
     * The order id of the charge setUp runs and stops.
     */
    private String mOrderId;
    /**
     * The pay page setUp opens and waits for; the tests act on its views.
     */
    private PayFragment mPay;

    @Before
    public void setUp() {
        OrderTesting.signIn();
        OrderTesting.settleOrders();
        mPush = OrderTesting.pushService();
        mOrderId = MyOrderTest.charging("100106");
        OrderTesting.sleep(3000);
        backend.Chargers.startedEarlier(mOrderId, 3000); // a bill of about ￥11.70, above both coupons' minimum
        Api.getChargingApi().stopCharge(mOrderId).toBlocking().first();
        // Polls every 200 ms until the stop has brought the order to 800, the state in which it
        // can be paid.
        while (Api.getOrderApi().orderDetail(mOrderId).toBlocking().first().getData().getStatus() != 800) {
            OrderTesting.sleep(200);
        }
        Activity orders = MyOrderTest.myOrders();
        MyOrderTest.shown(orders, R.id.stopCharging, "我要支付").performClick();
        mPay = OrderTesting.open(orders);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // the balance line is filled once the order detail has loaded; a tap before that is lost
                return ((TextView) mPay.getView().findViewById(R.id.balance_pay)).length() > 0;
            }
        });
    }

    @After
    public void tearDown() {
        mPush.destroy();
    }

    /**
     * The order's status read from the server, not from the screen.
     */
    private int status() {
        return Api.getOrderApi().orderDetail(mOrderId).toBlocking().first().getData().getStatus();
    }

    /** The wallet covers the bill: paying takes it from the balance, the order is paid and the page closes. */
    @Test
    public void payFromTheWallet() {
        double before = Api.getMyApi().getMyBalance().toBlocking().first().getData().getAmount();
        // The amount is in hundredths of a yuan, as the format used in the second test shows.
        long amount = Api.getOrderApi().orderDetail(mOrderId).toBlocking().first().getData().getAmount();
        assertEquals("有可用优惠券", ((TextView) mPay.getView().findViewById(R.id.coupon_money)).getText().toString());
        assertEquals("￥0.00", ((TextView) mPay.getView().findViewById(R.id.last_pay)).getText().toString()); // nothing left after the wallet
        mPay.getView().findViewById(R.id.confirm_pay).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // The page finishing is the sign that the payment went through.
                return mPay.getActivity().isFinishing();
            }
        });
        assertTrue(amount > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(mPay.getActivity()).getResultCode());
        assertEquals(2000, status());
        // The balance must drop by exactly the order amount, in the same unit, within 0.001.
        assertEquals(before - amount, Api.getMyApi().getMyBalance().toBlocking().first().getData().getAmount(), 0.001);
    }

    /**
     * With a coupon and without the wallet the bill goes to WeChat pay, which the stand-in answers cancelled: the order
     * stays unpaid; back on the pay page the coupon is still taken, the wallet pays what is left after it, and a coupon that
     * fits the bill is still offered.
     */
    @Test
    public void aCancelledWeChatPaymentLeavesTheOrderUnpaid() {
        // The coupon line opens the coupon list as a separate activity.
        OrderTesting.click(TestBackend.viewWithText(mPay.getView(), "有可用优惠券"));
        Intent toCoupons = shadowOf(mPay.getActivity()).getNextStartedActivity();
        BaseActivity coupons = MyScreens.follow(toCoupons);
        MyScreens.click(coupons, "周末无门槛券");
        // Robolectric does not deliver results between activities, so the coupon screen's result
        // is handed to the pay page by hand.
        shadowOf(mPay.getActivity()).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        View couponTick = mPay.getView().findViewById(R.id.coupon_check), walletTick = mPay.getView().findViewById(R.id.wallet_check);
        assertTrue(couponTick.isShown() && couponTick.getHeight() > 0 && walletTick.isShown() && walletTick.getHeight() > 0);
        // The wallet tick is tapped so that the wallet does not pay and the bill goes to the WX
        // pay channel.
        OrderTesting.click(walletTick);
        mPay.getView().findViewById(R.id.confirm_pay).performClick();
        final ShadowActivity host = shadowOf(mPay.getActivity());
        final Intent[] toPay = new Intent[1];
        // Polls until the confirm step has started an activity, and keeps that intent.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                toPay[0] = host.getNextStartedActivity();
                return toPay[0] != null;
            }
        });
        assertEquals(WXPayEntryActivity.class.getName(), toPay[0].getComponent().getClassName());
        // The charge extra is JSON whose channel field is wx.
        assertTrue(toPay[0].getStringExtra(WXPayEntryActivity.EXTRA_CHARGE).contains("\"channel\":\"wx\""));
        // create() runs only onCreate; its result code and intent are read right after.
        WXPayEntryActivity payment = Robolectric.buildActivity(WXPayEntryActivity.class, toPay[0]).create().get();
        host.receiveResult(toPay[0], shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // The toast must be the app's charge_cancel string.
        assertEquals(mPay.getString(R.string.charge_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(800, status());

        long due = Api.getOrderApi().orderDetail(mOrderId).toBlocking().first().getData().getAmount();
        assertTrue(due > 300); // the bill after the ￥3.00 coupon
        Activity orders = MyOrderTest.myOrders();
        MyOrderTest.shown(orders, R.id.stopCharging, "我要支付").performClick();
        final PayFragment again = OrderTesting.open(orders);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return ((TextView) again.getView().findViewById(R.id.balance_pay)).length() > 0;
            }
        });
        assertEquals("-￥3.00", ((TextView) again.getView().findViewById(R.id.coupon_money)).getText().toString());
        // The balance line shows the amount still due: for a due of 870, 870 / 100 is 8 and 870 %
        // 100 is 70, giving -￥8.70.
        assertEquals(String.format("-￥%d.%02d", due / 100, due % 100), ((TextView) again.getView().findViewById(R.id.balance_pay)).getText().toString());

        OrderTesting.click(TestBackend.viewWithText(again.getView(), "-￥3.00"));
        // Tapping the taken coupon reopens the coupon list.
        BaseActivity offered = MyScreens.follow(shadowOf(again.getActivity()).getNextStartedActivity());
        MyScreens.waitText(offered, "周末无门槛券");
        assertNotNull(MyScreens.text(offered, "新用户充电券")); // ￥5.00 from ￥10.00: it fits the bill, not what the ￥3.00 coupon left
    }
}
