/*
 * Drives the app's API objects against the test backend and checks what reaches the caller. A spot
 * search comes back as typed models with readable fields. An expired session is handed to the
 * caller as a model, and when a user was signed in it also sets the ban flag and starts the ban
 * dialog. Each test starts the backend first, and the second test restores the signed-out,
 * unbanned state in a finally block so later tests are not affected.
 */
package com.beltaza.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltaza.app.App;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.other.BanFragment;
import com.obvezo.appbase.app.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's Retrofit wiring against the backend replacement. Responses are read by the app's
 * GsonConverterFactory into the envelope models, with the XXTEA fields decoded by the adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    @Test
    public void spotListIsParsedWithItsEncryptedFieldsDecoded() {
        TestBackend.start();
        // toBlocking().first() waits for the single response, so the asserts run only after the
        // backend has answered.
        ChargingApi.Spots spots = Api.getChargingApi().searchSpot(39.99, 116.48, null, null, null, null, null,
                null, null, null, null, null, 110105, 1, null, null, 1, 10).toBlocking().first();
        assertTrue(spots.isSuccess());
        List<Spot> list = spots.getList();
        // Both seed spots come back, and the pager total agrees with the list size.
        assertEquals(2, list.size());
        // sort 1 = nearest first: Wangjing, then Guomao
        assertEquals("1001", list.get(0).getId());
        // Readable Chinese text here shows that the adapters decoded the encrypted address and
        // city code.
        assertEquals("朝阳区望京街10号", list.get(0).getAddress());
        assertEquals("110105", list.get(0).getCityCode());
        assertEquals("国贸地下停车场充电站", list.get(1).getName());
        assertTrue(list.get(0).getDistance() < list.get(1).getDistance());
        assertEquals(2, spots.getPager().getTotal());
    }

    @Test
    public void loggedOutCodeReachesTheCallerAndBansASignedInUser() {
        TestBackend.start();
        // Starts signed out and unbanned, so the guest call sends no token and the ban flag
        // reflects only this test.
        App.logout();
        App.setBaned(false);
        // a guest gets code 2 as a model; nothing else happens
        MyApi.Account guest = Api.getMyApi().getUserInfo().toBlocking().first();
        assertTrue(guest.isExpire());
        assertEquals("请先登录", guest.getMessage());
        // A guest's expiry code leaves the ban flag unset.
        assertFalse(App.isBaned());

        // signed in the way the login screen does it, then signed out by the server
        MyApi.Account account = Api.getMyApi().login("13800000001", "123456", "86").toBlocking().first();
        assertTrue(account.isSuccess());
        // Stores the token and account so that later calls are sent as this user.
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
        try {
            assertTrue(Api.getMyApi().getUserInfo().toBlocking().first().isSuccess());
            // The server-side logout invalidates the token the app still holds, so the next call
            // gets the expiry code.
            assertTrue(Api.getMyApi().logout().toBlocking().first().isSuccess());
            MyApi.Account expired = Api.getMyApi().getUserInfo().toBlocking().first();
            assertTrue(expired.isExpire());
            assertNull(expired.getData());
            // Unlike the guest case, expiry with a stored token sets the ban flag and starts the
            // ban dialog.
            assertTrue(App.isBaned());
            // The dialog is started asynchronously, so the test polls until an activity start has
            // been recorded.
            TestBackend.waitFor(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
                }
            });
            Intent ban = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DialogActivity.class.getName(), ban.getComponent().getClassName());
            // DialogActivity hosts the fragment named in the fragment_name extra.
            assertEquals(BanFragment.class.getName(), ban.getStringExtra("fragment_name"));
        } finally {
            // Runs even when an assert fails, so the shared login and ban state are reset.
            App.logout();
            App.setBaned(false);
        }
    }
}
