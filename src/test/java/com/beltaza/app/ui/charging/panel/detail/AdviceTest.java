/*
 * Robolectric tests for AdviceFragment, which is started directly with a Spot in its bundle and
 * shown in a CommonActivity. openAdvice signs in and fetches spot 1002 from the server, or takes a
 * given Spot, and builds the screen from the intent the start call recorded. Each correction
 * screen is followed from the advice screen and awaited until it finishes after submit. The
 * complaint is sent and leads to the chat screen. Results are read from the backend's correction
 * and advice records, which keep the order they were sent in.
 */
package com.beltaza.app.ui.charging.panel.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.beltaza.app.App;
import com.beltaza.app.ui.my.MyScreens;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.SpotScreensTest;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.ui.service.Screens;
import com.google.gson.JsonObject;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import backend.Records;

/** A signed-in driver corrects a spot's data and complains about it (AdviceFragment has no opener). */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

    /** Signed in, the correction screen of the Guomao spot as the app gets it from the server. */
    static Activity openAdvice() {
        Screens.signIn();
        // The spot is taken from the server's detail call, so the screen starts prefilled with
        // real spot data.
        return openAdvice(Api.getChargingApi().getSpotDetail("1002").toBlocking().first().getData());
    }

    static Activity openAdvice(Spot spot) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AdviceFragment.NOTICE_SPOT, spot);
        Activities.startActivity(RuntimeEnvironment.getApplication(), AdviceFragment.class, bundle);
        // Under Robolectric, startActivity only records the intent; a CommonActivity is built from
        // that intent and set up to run its lifecycle.
        return Robolectric.buildActivity(CommonActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    static void click(Activity screen, int id) {
        TestBackend.enableClicks();
        screen.findViewById(id).performClick();
        // Idling runs what the tap posted before the next lookup, such as starting the sub-screen
        // followed next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFinished(final Activity screen) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // A correction screen finishes itself after a successful submit; waiting for that
                // keeps the next step from racing the request.
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void aDriverCorrectsTheSpotAndComplains() {
        Activity advice = openAdvice();

        click(advice, R.id.plug_payinfo_text);
        Activity pay = SpotScreensTest.follow(advice);
        // The field starts with the spot's current parking charge before it is replaced.
        assertEquals("前2小时免费", ((EditText) pay.findViewById(R.id.park_pay_info)).getText().toString());
        ((EditText) pay.findViewById(R.id.park_pay_info)).setText("每小时5元");
        click(pay, R.id.submit);
        waitFinished(pay);

        click(advice, R.id.plug_parkarea_text);
        Activity area = SpotScreensTest.follow(advice);
        ((EditText) area.findViewById(R.id.park_area_desc)).setText("B2层东侧");
        click(area, R.id.submit);
        waitFinished(area);

        click(advice, R.id.plug_open_contact_text);
        Activity contact = SpotScreensTest.follow(advice);
        ((EditText) contact.findViewById(R.id.service_time)).setText("08:00-22:00");
        // Choosing 不对外开放 is what later appears as serviceCode 0 in the contact correction.
        TestBackend.viewWithText(contact.getWindow().getDecorView(), "不对外开放").performClick();
        // Submit sits below the fold, so it is scrolled into view before the tap.
        Screens.scrollTo(contact.findViewById(R.id.submit));
        click(contact, R.id.submit);
        waitFinished(contact);

        // a phone that writes decimals with a comma sends the place all the same
        Locale locale = Locale.getDefault();
        // In German, decimals are written with a comma; the place screen must still send the
        // latitude as 39.9087.
        Locale.setDefault(Locale.GERMANY);
        click(advice, R.id.plug_address_text);
        final Activity place = SpotScreensTest.follow(advice);
        // Submit is tapped only once it is enabled, since a tap on a disabled button would send
        // nothing.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return place.findViewById(R.id.submit).isEnabled();
            }
        });
        click(place, R.id.submit);
        waitFinished(place);
        // The saved default locale is put back, so later steps and tests format numbers as before.
        Locale.setDefault(locale);

        // error_2 picks the complaint kind recorded as classify 2.
        click(advice, R.id.error_2);
        ((EditText) advice.findViewById(R.id.advice)).setText("二维码扫不出来");
        click(advice, R.id.send);
        // A sent complaint moves on to the chat screen, which marks the end of the flow.
        Screens.waitNext(advice, ChatFragment.class);

        List<JsonObject> fixes = Records.of("correction");
        // Four corrections, in the order sent: pay is type 1, area is 3, contact is 2 and place is
        // 4.
        assertEquals(4, fixes.size());
        assertEquals("1", fixes.get(0).get("type").getAsString());
        assertEquals("每小时5元", fixes.get(0).get("parkingCharge").getAsString());
        // The pay types are expected as sent, with the trailing 、 kept.
        assertEquals("余额支付、", fixes.get(0).get("payType").getAsString());
        assertEquals("3", fixes.get(1).get("type").getAsString());
        assertEquals("B2层东侧", fixes.get(1).get("parkingAreas").getAsString());
        assertEquals("2", fixes.get(2).get("type").getAsString());
        assertEquals("08:00-22:00", fixes.get(2).get("businessHours").getAsString());
        assertEquals("0", fixes.get(2).get("serviceCode").getAsString());
        // the spot's one phone is sent as it is, with no separator after it
        assertEquals("010-12345678", fixes.get(2).get("phone").getAsString());
        assertEquals("4", fixes.get(3).get("type").getAsString());
        assertEquals("39.9087", fixes.get(3).get("latitude").getAsString());
        JsonObject complaint = Records.of("advice").get(0);
        assertEquals("2", complaint.get("classify").getAsString());
        assertEquals("二维码扫不出来", complaint.get("content").getAsString());
        assertEquals("1002", complaint.get("plugId").getAsString());
    }

    /** A spot without business hours gets none sent, not the placeholder the field shows. */
    @Test
    public void noBusinessHoursAreSentForASpotWithoutThem() {
        Screens.signIn();
        Spot spot = Api.getChargingApi().getSpotDetail("1002").toBlocking().first().getData();
        // Blanking the business time leaves the contact screen showing only its placeholder.
        spot.getDetailInfo().setBusinessTime("");
        Activity advice = openAdvice(spot);
        click(advice, R.id.plug_open_contact_text);
        Activity contact = SpotScreensTest.follow(advice);
        Screens.scrollTo(contact.findViewById(R.id.submit));
        click(contact, R.id.submit);
        waitFinished(contact);
        // The placeholder is not sent; the correction has no businessHours key at all.
        assertFalse(Records.of("correction").get(0).has("businessHours"));
    }

    /** Nothing is sent before a kind of complaint is chosen. */
    @Test
    public void aComplaintNeedsItsKind() {
        Activity advice = openAdvice();
        ((EditText) advice.findViewById(R.id.advice)).setText("二维码扫不出来");
        click(advice, R.id.send);
        // Without a chosen kind, sending shows this toast, and no advice record is made.
        assertEquals("请选择一项投诉信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Records.of("advice").size());
    }

    /** A kind tapped before signing in is not chosen: signed in, 提交 still asks for one and sends nothing. */
    @Test
    public void aKindTappedSignedOutIsNotChosen() {
        // This class has no setup method, so this test starts the backend itself before logging
        // out.
        TestBackend.start();
        App.logout();
        Activity advice = openAdvice(Api.getChargingApi().getSpotDetail("1002").toBlocking().first().getData());
        // The kind is tapped while signed out; after signing in, 提交 must still find no kind
        // chosen.
        MyScreens.click(advice, "车位被占用");
        Screens.signIn();
        MyScreens.click(advice, "提交");
        assertEquals("请选择一项投诉信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Records.of("advice").size());
    }
}
