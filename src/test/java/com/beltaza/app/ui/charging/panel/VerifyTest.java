/*
 * Robolectric tests for reporting whether charging worked at a spot, against TestBackend. The
 * click helper taps by text and idles the main looper so each tap's posted work runs before the
 * next step. One path goes from the comment tab's post button into the verification dialog of a
 * spot nobody verified. The other goes from the detail tab to the verification records screen
 * after another account has verified. Both read back the spot's verification list from the
 * charging API.
 */
package com.beltaza.app.ui.charging.panel;

import static com.beltaza.app.ui.charging.ChargingMapTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SpotVerification;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.ChargingMapTest;
import com.beltaza.app.ui.charging.SpotPagerTest;
import com.beltaza.app.ui.charging.SpotScreensTest;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.service.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A driver tells whether charging worked at a spot, first from the post dialog, or from its verification records. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        new ChargingMapTest().tearDown();
    }

    static void click(View root, String text) {
        // Clicks are enabled before each tap; idling afterwards runs what the tap posted, so the
        // next lookup sees the new dialog or screen.
        TestBackend.enableClicks();
        Screens.click(root, text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A spot nobody verified yet: the comment tab's post button, then its choice 充电验证. */
    @Test
    public void aDriverIsTheFirstToVerifyCharging() {
        PanelFragment panel = SpotPagerTest.openPanel();
        View comments = SpotPagerTest.openTab(panel, R.id.comment_layout);
        waitShown(comments, "这里晚上停车收费吗？");
        click(comments, "发表点评");
        click(Screens.dialog(), "充电验证");
        // The empty-state text confirms the spot has no verification yet before this driver
        // submits one.
        waitShown(Screens.dialog(), "快来成为第一个验证的车主吧");
        click(Screens.dialog(), "充电成功");
        click(Screens.dialog(), "确定");
        // a blocking dialog shows while the result is sent; then the sheet comes back verified
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Advancing the clock 100 ms on each poll lets delayed main-thread tasks run,
                // which a plain idle would leave pending; the blocking dialog clears and the
                // verified sheet can appear.
                shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return TestBackend.viewWithText(Screens.dialog(), "您已提交过验证结果，感谢您的反馈") != null;
            }
        });

        // Page 1 of spot 1002's verifications with the other filters left null; only this driver's
        // entry must be there.
        ChargingApi.CheckInList list = Api.getChargingApi().getSpotVerificationList(1, "1002", null, null, null)
                .toBlocking().first();
        assertEquals(1, list.getData().size());
        SpotVerification mine = list.getData().get(0);
        assertEquals("电车小王", mine.getVerifierName());
        // isSucceed returns an int, and 1 matches the 充电成功 choice made above.
        assertEquals(1, mine.isSucceed());
    }

    /** A spot another driver verified: the detail tab's verified cars open the records, which take mine. */
    @Test
    public void aDriverVerifiesChargingFromTheRecords() {
        // another driver verified Guomao before: the detail tab shows the verified cars
        MyApi.Account other = Api.getMyApi().login("13800000003", "123456", "86").toBlocking().first();
        // The other driver's verification is posted straight to the backend with that account's
        // token, so it exists before the panel loads.
        Screens.post(other.getData().getAccountInfo().getToken(), "/spot/submitSpotVerification",
                "spotId=1002&brand=b1&model=m11&status=1");
        final PanelFragment panel = SpotPagerTest.openPanel();
        final View detail = SpotPagerTest.openTab(panel, R.id.detail_layout);
        // The detail tab is swiped from the spot's address down to the link, and the link is
        // clicked.
        SpotPagerTest.swipeTo(detail, "朝阳区建国门外大街1号", "更多验证记录").performClick();
        Activity records = SpotScreensTest.follow(panel.getActivity());
        View screen = records.getWindow().getDecorView();
        waitShown(screen, "验证方: 特斯拉车主老李");

        TestBackend.enableClicks();
        screen.findViewById(R.id.submit_verify).performClick();
        click(Screens.dialog(), "充电成功");
        click(Screens.dialog(), "确定");
        waitShown(screen, "验证方: 电车小王");
        waitShown(Screens.dialog(), "您已提交过验证结果，感谢您的反馈");
        // The records screen sets RESULT_OK once the driver's verification is taken.
        assertEquals(Activity.RESULT_OK, shadowOf(records).getResultCode());

        ChargingApi.CheckInList list = Api.getChargingApi().getSpotVerificationList(1, "1002", null, null, null)
                .toBlocking().first();
        // The driver's new verification comes first, ahead of the earlier one, making two entries
        // in total.
        SpotVerification mine = list.getData().get(0);
        assertEquals("电车小王", mine.getVerifierName());
        assertEquals(1, mine.isSucceed());
        assertEquals(2, list.getData().size());
    }
}
