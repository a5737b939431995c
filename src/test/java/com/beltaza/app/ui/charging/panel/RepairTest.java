/*
 * Robolectric tests for a spot's chargers tab against TestBackend. chargers opens the tab and
 * swipes from the first charger, A01, down to the asked text. One test walks the report flow
 * through two dialogs to a success toast and checks the repair record. The other test needs
 * another driver charging and a signed-in driver without a phone. It checks that calling that
 * driver leads to the bind-phone screen.
 */
package com.beltaza.app.ui.charging.panel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.ChargingMapTest;
import com.beltaza.app.ui.charging.SpotPagerTest;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.login.BindPhoneFragment;
import com.google.gson.JsonObject;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Records;

/** The chargers page of a spot; a broken charger is reported, calling the charging driver needs a bound phone. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        new ChargingMapTest().tearDown();
    }

    /** The chargers page of the Guomao spot, swiped down to the charger showing the text. */
    static View chargers(PanelFragment panel, final String text) {
        // The chargers tab lists charger rows; swiping starts at A01, the first row, and stops at
        // the row showing the text.
        final View page = SpotPagerTest.openTab(panel, R.id.plug_charger_layout);
        SpotPagerTest.swipeTo(page, "A01", text);
        return page;
    }

    static void waitDialogWith(final String text) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Polls until a dialog shows the text, since each dialog opens only after the
                // previous step's work is done.
                return OrderTesting.inDialog(text) != null;
            }
        });
    }

    @Test
    public void aBrokenChargerIsReported() {
        View page = chargers(SpotPagerTest.openPanel(), "A02");
        View row = TestBackend.viewWithText(page, "A02");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        OrderTesting.click(row);
        waitDialogWith("我要报修");
        OrderTesting.click(OrderTesting.inDialog("我要报修"));
        waitDialogWith("确认提交电桩故障信息？");
        OrderTesting.click(OrderTesting.inDialog("确定"));
        // Submitting is asynchronous; the 提交成功 toast marks the point where the backend has stored
        // the report.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "提交成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Exactly one repair record must exist, carrying the tapped charger's id and the signed-in
        // user's id.
        List<JsonObject> repairs = Records.of("repair");
        assertEquals(1, repairs.size());
        assertEquals("100202", repairs.get(0).get("chargerId").getAsString());
        assertEquals("10001", repairs.get(0).get("userId").getAsString());
    }

    /** Another driver charges on A01: a driver with no phone bound is sent to bind one before calling. */
    @Test
    public void callingTheChargingDriverWithoutAPhoneLeadsToBindPhone() {
        // Another account is set charging on A01 before the panel loads, so the contact-driver
        // entry appears.
        Records.chargingOn("100201", "13800000003");
        PanelFragment panel = SpotPagerTest.openPanel();
        View page = chargers(panel, "联系当前充电车主");
        // The phone is unbound only after the page is open, and the driver logs in again so the
        // app's account data carries no phone.
        Records.unbindPhone("13800000001", "wang@example.com");
        MyApi.Account account = Api.getMyApi().login("wang@example.com", "123456", "86").toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
        OrderTesting.click(TestBackend.viewWithText(page, "联系当前充电车主"));
        OrderTesting.click(OrderTesting.inDialog("绑定"));
        // getNextStartedActivity consumes the intent; its fragment-name extra tells which screen
        // the host activity will show.
        Intent next = shadowOf(panel.getActivity()).getNextStartedActivity();
        assertEquals(BindPhoneFragment.class.getName(), next.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
    }
}
