package com.beltaza.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;

import com.beltaza.app.App;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.site.ShareCollectFragment;
import com.beltaza.app.ui.my.site.ShareSecondFragment;
import com.beltaza.app.ui.my.site.ZzManagerFragment;
import com.beltaza.app.utils.Actions;
import com.obvezo.appbase.app.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SitesTest {

    static void collect(String name) {
        // The station JSON is built by hand and then form-encoded as the single data field. Its
        // position is fixed at 39.99, 116.48.
        Screens.post(App.getToken(), "/api/station/submitStationInfo",
                "data=" + Screens.enc("{\"name\":\"" + name + "\",\"location\":{\"latitude\":39.99,\"longitude\":116.48}}"));
    }

    static void share(String name) {
        // A share is posted as plain form fields, always plug type 1 at 39.98, 116.47.
        Screens.post(App.getToken(), "/plug/sharePlug", "name=" + Screens.enc(name) + "&plugType=1&lat=39.98&lng=116.47");
    }

    /** Opens the screen a deep link names and waits until it shows the text. */
    public static Fragment openLink(String link, final String text) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Actions.parseUrl dispatches the link. Both the collect and the share links are expected
        // to land on ShareCollectFragment.
        Actions.parseUrl(main, link, null, false);
        Fragment f = Screens.open(Screens.next(main, ShareCollectFragment.class));
        waitForText(f, text);
        return f;
    }

    public static View waitForText(Fragment f, final String text) {
        // Searches the whole decor view rather than the fragment's view, so text anywhere in the
        // window also matches.
        final View root = f.getActivity().getWindow().getDecorView();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Laid out on each poll, because rows added after the data arrives are not found
                // until a layout pass has run.
                Screens.layout(root);
                return TestBackend.viewWithText(root, text) != null;
            }
        });
        return root;
    }

    /** The collect link opens the list of the spots I collected. */
    @Test
    public void collectedSpotsAreListed() {
        Screens.signIn();
        collect("望京东园");
        collect("酒仙桥路口");
        View root = openLink("cl://collect/plug", "酒仙桥路口充电点").getView();
        assertNotNull(TestBackend.viewWithText(root, "望京东园充电点"));
    }

    /** The share link opens my shared chargers; a row opens its share, which the owner cancels. */
    @Test
    public void sharedChargersAreListedAndOpen() {
        Screens.signIn();
        // Posted directly rather than through share, so this spot sits at 39.97, 116.46. The
        // detail screen must show that latitude with six decimals.
        Screens.post(App.getToken(), "/plug/sharePlug", "name=" + Screens.enc("小区车库") + "&plugType=1&lat=39.97&lng=116.46");
        share("公司停车场");
        Fragment f = openLink("cl://share/plug", "公司停车场充电点");
        // Tapping the second posted row checks that the detail shows that row's own data and not
        // the first listed share's.
        Screens.clickRow(f.getView(), "小区车库充电点");
        final android.app.Activity host = f.getActivity();
        ShareSecondFragment second = Screens.open(Screens.waitNext(host, ShareSecondFragment.class));
        assertNotNull(waitForText(second, "纬度：39.970000")); // the share's own data

        // cancel the share: confirm, the server marks it cancelled and the screen closes
        Screens.clickBound(second.getView().findViewById(com.beltaza.app.R.id.cancel_share));
        // The cancel asks for confirmation in a dialog, and only its confirm button sends the
        // cancel.
        Screens.click(Screens.dialog(), "确定");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "取消分享".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(second.getActivity()).getResultCode());
        // Counts shares named like the cancelled one with status 9999 among the first 50. The test
        // needs exactly one.
        int cancelled = 0;
        for (com.beltaza.app.bean.PlugShare p : com.beltaza.app.api.Api.getMyApi().getPlugShare(0, 50).toBlocking().first().getList()) {
            if ("小区车库".equals(p.getName()) && p.getStatus() == 9999) cancelled++;
        }
        assertEquals(1, cancelled);
    }

    /** The sites I manage (an orphan screen). */
    @Test
    public void managedSitesAreListed() {
        Screens.signIn();
        share("物业车库");
        collect("商场地下");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // ZzManagerFragment is started directly here, not through a deep link.
        Activities.startActivity(main, ZzManagerFragment.class);
        View root = waitForText(Screens.<Fragment>open(Screens.next(main, ZzManagerFragment.class)), "物业车库充电点");
        assertNotNull(TestBackend.viewWithText(root, "商场地下充电点"));
    }
}
