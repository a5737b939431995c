/*
 * Robolectric tests that drive the signed-in "my" tab against TestBackend using the MyScreens
 * helpers. One test checks the profile card and that logging out through settings hides it; the
 * other opens the wallet and then its detail list. Each test signs in, opens the main screen and
 * presses the tab, then reaches each further screen with MyScreens.next, which takes the screen it
 * started from and the fragment class it expects. The assertions compare displayed text, so they
 * depend on the backend's seeded user and wallet values.
 */
package com.beltaza.app.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.wallet.BalanceDetailFragment;
import com.beltaza.app.ui.my.wallet.MyBalanceFragment;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /** The "my" footer tab shows the signed-in user's card: name, car state, masked phone; after logout it is gone. */
    @Test
    public void myTabShowsProfileCard() {
        MyScreens.signIn();
        MainActivity main = MyScreens.mainScreen();
        MyScreens.press(main, R.id.my);
        // The nickname is waited for first, so the checks below run only after the card has been
        // filled; the other texts are then asserted without waiting.
        MyScreens.waitText(main, "电车小王");
        // Kept as a final reference so the anonymous Condition below can read it; it stays the
        // main screen's view tree while the settings screen is on top.
        final View root = main.getWindow().getDecorView();
        assertNotNull(TestBackend.viewWithText(root, "已认证"));
        assertNotNull(TestBackend.viewWithText(root, "138****0001"));
        assertEquals(View.GONE, main.findViewById(R.id.unlogin_layout).getVisibility());

        MyScreens.click(main, "设置");
        BaseActivity settings = MyScreens.next(main, com.beltaza.app.ui.my.setting.SettingFragment.class);
        MyScreens.click(settings, "退出登录");
        // Logout asks for confirmation in a dialog; the last dialog shown is the one answered.
        MyScreens.clickLastInDialog("确定");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // The name's view is expected to still be found but hidden, since isShown is
                // called on the result without a null check.
                return !TestBackend.viewWithText(root, "电车小王").isShown();
            }
        });
        assertFalse(TestBackend.viewWithText(root, "138****0001").isShown());
        assertTrue(TestBackend.viewWithText(root, "登录/注册").isShown());
    }

    /** The wallet shows balance, principal/gift and deposit state; its detail lists the records. */
    @Test
    public void walletShowsBalanceDepositAndRecords() {
        MyScreens.signIn();
        MainActivity main = MyScreens.mainScreen();
        MyScreens.press(main, R.id.my);
        MyScreens.press(main, R.id.balance);
        final BaseActivity wallet = MyScreens.next(main, MyBalanceFragment.class);
        MyScreens.waitText(wallet, "￥500.00");
        // Amounts are shown with two decimals, as in 500.00, both in the deposit state and in the
        // principal/gift line.
        assertEquals("已缴纳500.00元", ((TextView) wallet.findViewById(R.id.state)).getText().toString());
        assertEquals("（本金：500.00元    馈赠金：0.00元）", ((TextView) wallet.findViewById(R.id.tx_bj)).getText().toString());

        MyScreens.click(wallet, "余额明细");
        BaseActivity detail = MyScreens.next(wallet, BalanceDetailFragment.class);
        // The detail list loads after the screen opens, so one record is waited for before the
        // signed amounts are looked up.
        MyScreens.waitText(detail, "充值100元");
        assertNotNull(MyScreens.text(detail, "+100.00"));
        assertNotNull(MyScreens.text(detail, "-12.50"));
    }
}
