/*
 * Robolectric tests of the screens where a user applies to be a charger owner. openApply shares a
 * spot straight to the backend, then follows the service tab's owner button and dialog to the
 * apply screen, and fill types the contact fields and submits them. The tests check the
 * application the server recorded, the refusal toasts for bad contacts, and the cap on the
 * parking-space count. A user must be signed in first, because openApply posts with
 * App.getToken().
 */
package com.beltaza.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PlugShare;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.service.apply.PlugApplyFragment;
import com.beltaza.app.ui.service.apply.PlugApplyHasDeviceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    /** The service tab's owner button, then the choice of an owner who has a charger: the apply screen. */
    static PlugApplyHasDeviceFragment openApply(String shareName) {
        // Posted outside the app with the signed-in token, so the apply screen has a shared
        // charger to list; the name is URL-encoded.
        Screens.post(App.getToken(), "/plug/sharePlug", "name=" + Screens.enc(shareName) + "&plugType=1&lat=39.96&lng=116.45");
        MainActivity main = ownerChoices();
        Screens.click(Screens.dialog(), "我有充电桩，申请接入");
        final PlugApplyHasDeviceFragment f = Screens.open(Screens.next(main, PlugApplyHasDeviceFragment.class));
        // The content layout becomes visible only once the screen has its data; fields are filled
        // after that.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return f.getView().findViewById(R.id.plug_content_layout).getVisibility() == View.VISIBLE;
            }
        });
        return f;
    }

    /** The service tab's owner button: the choices of an owner. */
    static MainActivity ownerChoices() {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Called after setupActivity, so the tab click below is not held back.
        TestBackend.enableClicks();
        Screens.click(main.findViewById(R.id.footer), "服务");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                View list = main.findViewById(R.id.list);
                // The list may not exist yet, and its rows appear only after a layout pass.
                if (list != null) Screens.layout(list);
                return list != null && TestBackend.viewWithText(list, "我要做桩主") != null;
            }
        });
        Screens.click(main.findViewById(R.id.list), "我要做桩主");
        return main;
    }

    /**
     * Types the three contact fields and submits; the submit button goes through clickBound for
     * its ButterKnife debounce.
     */
    static void fill(View root, String name, String mail, String phone) {
        ((EditText) root.findViewById(R.id.nameEdt)).setText(name);
        ((EditText) root.findViewById(R.id.mailEdt)).setText(mail);
        ((EditText) root.findViewById(R.id.phoneEdt)).setText(phone);
        Screens.clickBound(root.findViewById(R.id.submitTextView));
    }

    /** An owner with a shared charger applies to become a charger owner; the server records the application. */
    @Test
    public void ownerAppliesWithASharedCharger() {
        Screens.signIn();
        PlugApplyHasDeviceFragment f = openApply("自家车位");
        fill(f.getView(), "王先生", "wang@example.com", "13800000001");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return TestBackend.viewWithText(Screens.dialog(), "您的桩主申请已提交成功") != null;
            }
        });
        // Lists up to 50 sites from offset 0 and counts those whose applyChargerStatus is 1;
        // exactly one must be found.
        MyApi.PlugManager sites = Api.getMyApi().getZzManager(0, 50).toBlocking().first();
        int applied = 0;
        for (PlugShare s : sites.getList()) {
            if (s.getApplyChargerStatus() == 1) applied++;
        }
        assertEquals(1, applied);
    }

    /** A wrong e-mail address or phone number is refused before anything is sent. */
    @Test
    public void badContactIsRefused() {
        Screens.signIn("13800000002");
        PlugApplyHasDeviceFragment f = openApply("楼下车位");
        fill(f.getView(), "李女士", "li-at-example", "13800000002");
        assertEquals("邮箱地址不正确", ShadowToast.getTextOfLatestToast());
        fill(f.getView(), "李女士", "li@example.com", "12345");
        assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());
        // The previous toast had the same text, so without the reset the next assertion would pass
        // even if no toast were shown.
        ShadowToast.reset();
        fill(f.getView(), "李女士", "li@example.com", "1390000"); // neither a mobile nor a landline number
        assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());
    }

    /** Building a site: a parking-space count too long for a number is capped at 99, as any count above 99. */
    @Test
    public void tooLongParkingCountIsCappedAt99() {
        Screens.signIn();
        // Location permission is granted before placing the site on the map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        MainActivity main = ownerChoices();
        Screens.click(Screens.dialog(), "申请建站运营");
        PlugApplyFragment f = SharePlugTest.placeOnMap(main, PlugApplyFragment.class);
        EditText count = (EditText) f.getView().findViewById(R.id.parkNumCount);
        // Eleven digits are typed, and the field shows "99".
        count.setText("12345678901");
        assertEquals("99", count.getText().toString());
    }
}
