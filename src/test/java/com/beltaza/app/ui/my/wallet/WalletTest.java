/*
 * Tests the wallet screens: recharging, balance formatting, the deposit's pay and refund, coupons
 * and points. A recharge is checked by the charge JSON carried in the intent that starts the
 * payment screen, and by its result code and toast after MyScreens.pay. Deposit state is written
 * straight into the backend with Deposits.set and put back at the end, because other tests read
 * the same seeded account. The one test that changes the default Locale restores it in a finally
 * block.
 */
package com.beltaza.app.ui.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.browse.EarnScoreBrowseFragment;
import com.beltaza.app.ui.browse.ScoreMallBrowseFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyScreens;
import com.beltaza.app.ui.my.deposit.DepositDetailFragment;
import com.beltaza.app.ui.my.deposit.DepositFragment;
import com.beltaza.app.ui.my.deposit.RefoundResultFragment;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.Deposits;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** Pick an amount and a channel; a charge for it goes to the payment stand-in, which cancels. */
    @Test
    public void rechargeCreatesAChargeThePaymentCancels() {
        MyScreens.signIn();
        BaseActivity wallet = MyScreens.open(MyBalanceFragment.class, null);
        MyScreens.press(wallet, R.id.recharge);
        BaseActivity recharge = MyScreens.next(wallet, RechargeFragment.class);
        MyScreens.press(recharge, R.id.recharge);
        // Pressing recharge before any amount is picked must be refused with a toast.
        assertEquals("请选择充值金额或输入充值金额", ShadowToast.getTextOfLatestToast());
        // Waits for a label that the loaded recharge options show before one is picked.
        MyScreens.waitText(recharge, "到账：105元");
        // The 100 yuan preset must be charged as 10000 fen.
        MyScreens.click(recharge, "¥ 100");
        // This layout picks the alipay channel, checked in the charge JSON below.
        MyScreens.press(recharge, R.id.zfb_pay_layout);
        MyScreens.press(recharge, R.id.recharge);
        // MyScreens.pay returns the intent for the payment screen; the charge travels in it as a
        // JSON string extra.
        Intent payment = MyScreens.pay(recharge);
        String charge = payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        // Substring matching keeps the check independent of key order; the charge string is the
        // failure message.
        assertTrue(charge, charge.contains("\"amount\":10000") && charge.contains("\"channel\":\"alipay\""));
        assertEquals(recharge.getString(R.string.charge_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isFinishing());
        // the cancelled recharge is not reported as made to the screen that opened it
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recharge).getResultCode());
        // The balance is in fen: 50000 is 500.00 yuan, unchanged by the cancelled recharge.
        assertEquals(50000, Api.getMyApi().getMyBalance().toBlocking().first().getData().getAmount(), 0.001);
    }

    /** An amount typed with cents is charged to the fen (1.05 yuan is 105 fen). */
    @Test
    public void rechargeOfATypedAmountChargesItsFen() {
        MyScreens.signIn();
        BaseActivity wallet = MyScreens.open(MyBalanceFragment.class, null);
        MyScreens.press(wallet, R.id.recharge);
        BaseActivity recharge = MyScreens.next(wallet, RechargeFragment.class);
        MyScreens.waitText(recharge, "到账：105元");
        MyScreens.type(recharge, R.id.et, "1.05");
        MyScreens.press(recharge, R.id.zfb_pay_layout);
        MyScreens.press(recharge, R.id.recharge);
        String charge = MyScreens.pay(recharge).getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        // The trailing comma keeps amounts such as 1050 or 10500 from matching as well.
        assertTrue(charge, charge.contains("\"amount\":105,") && charge.contains("\"channel\":\"alipay\""));
    }

    /** The balance and its principal show on a phone set to French, whose decimal mark is a comma. */
    @Test
    public void balanceOnAPhoneInFrench() {
        // Locale.setDefault is JVM-wide, so the old default is kept and restored in finally;
        // otherwise it would leak into later tests in the same run.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            MyScreens.signIn();
            BaseActivity wallet = MyScreens.open(MyBalanceFragment.class, null);
            // A default-locale format would give 500,00 in French; the expected dot shows the
            // amounts are formatted apart from the device locale.
            MyScreens.waitText(wallet, "（本金：500.00元    馈赠金：0.00元）");
            assertNotNull(MyScreens.text(wallet, "￥500.00"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Deposit unpaid -> the payment cancels and it stays unpaid; once paid, a refund is requested. */
    @Test
    public void depositPayCancelThenRefund() {
        // This account's seeded deposit is unpaid, shown as 未缴纳.
        MyScreens.signIn("13800000003");
        BaseActivity wallet = MyScreens.open(MyBalanceFragment.class, null);
        MyScreens.waitText(wallet, "未缴纳");
        MyScreens.click(wallet, "保证金");
        BaseActivity deposit = MyScreens.next(wallet, DepositFragment.class);
        MyScreens.waitText(deposit, "￥500.00");
        assertNotNull(MyScreens.text(deposit, "需缴纳保证金"));
        MyScreens.press(deposit, R.id.recharge);
        MyScreens.pay(deposit);
        // Status 0 is the same state the seed starts with and the reset at the end writes back.
        assertEquals(0, Api.getMyApi().myMargin().toBlocking().first().getData().getStatus());

        // the test pays (no payment provider runs here)
        Deposits.set("13800000003", 1, 50000);
        // A fresh screen is opened so it loads the state just written: status 1 with 50000 fen,
        // that is 500.00 yuan, paid.
        BaseActivity paid = MyScreens.open(DepositFragment.class, null);
        MyScreens.waitText(paid, "已缴纳保证金");
        MyScreens.press(paid, R.id.refound);
        MyScreens.click(paid, "确定");
        // The refund result screen is started for a result, so it is reached by following the
        // recorded intent.
        BaseActivity result = MyScreens.follow(MyScreens.waitForResult(paid, RefoundResultFragment.class.getName()).intent);
        MyScreens.waitText(result, "申请退款成功");
        // Status 2 follows the refund request, while the detail still lists it as in progress.
        assertEquals(2, Api.getMyApi().myMargin().toBlocking().first().getData().getStatus());
        MyScreens.press(result, R.id.detail);
        BaseActivity detail = MyScreens.next(result, DepositDetailFragment.class);
        MyScreens.waitText(detail, "退押金申请");
        assertNotNull(MyScreens.text(detail, "退款中")); // the refund is requested, not yet made
        // The backend state outlives this test; left paid or refunding, it would change other
        // tests that sign in with this account.
        Deposits.set("13800000003", 0, 0); // as the seed has it, for other tests
    }

    /** My coupons from the My tab; a coupon for some spots lists those spots. */
    @Test
    public void couponsAndTheirSpots() {
        MyScreens.signIn();
        MainActivity main = MyScreens.mainScreen();
        MyScreens.press(main, R.id.my);
        MyScreens.press(main, R.id.coupons);
        BaseActivity coupons = MyScreens.next(main, MyCouponsFragment.class);
        MyScreens.waitText(coupons, "新用户充电券");
        assertNotNull(MyScreens.text(coupons, "周末无门槛券"));
        assertNotNull(MyScreens.text(coupons, "满10元可用"));
        assertNotNull(MyScreens.text(coupons, "无门槛"));
        assertNotNull(MyScreens.text(coupons, "所有站点可用"));
        // The coupon limited to some spots links to their list through its spot-count label.
        MyScreens.click(coupons, "8个站点可用");
        BaseActivity spots = MyScreens.next(coupons, MyCouponsPlugsFragment.class);
        MyScreens.waitText(spots, "望京科技园充电站");
        assertNotNull(MyScreens.waitText(spots, "国贸地下停车场充电站"));
    }

    /** Points balance and records; "more" lists the history, "earn" and the mall open their H5 pages. */
    @Test
    public void pointsBalanceHistoryAndEarn() {
        MyScreens.signIn();
        BaseActivity points = MyScreens.open(MyIntegralFragment.class, null);
        MyScreens.waitText(points, "120");
        MyScreens.waitText(points, "每日签到");
        assertNotNull(MyScreens.text(points, "+100"));
        MyScreens.press(points, R.id.more);
        BaseActivity history = MyScreens.next(points, MyIntegralDetailFragment.class);
        MyScreens.waitText(history, "充电消费");
        assertNotNull(MyScreens.text(history, "+20"));
        // Earn and the mall are both pressed on the points screen, which stays the starting screen
        // while the history is open.
        MyScreens.press(points, R.id.earn_score);
        BaseActivity earn = MyScreens.next(points, EarnScoreBrowseFragment.class);
        assertTrue(earn.getFragment() instanceof EarnScoreBrowseFragment);
        MyScreens.press(points, R.id.btn_exchange);
        // The mall is started for a result, unlike earn, so it is reached by following the
        // recorded intent.
        BaseActivity mall = MyScreens.follow(MyScreens.waitForResult(points, ScoreMallBrowseFragment.class.getName()).intent);
        assertTrue(mall.getFragment() instanceof ScoreMallBrowseFragment);
    }
}
