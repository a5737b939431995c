package com.beltaza.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.beltaza.app.R;
import com.beltaza.app.bean.DeviceFactory;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.searchAddress.SearchAddressFragment;
import com.beltaza.app.ui.service.share.LocationSelectFragment;
import com.beltaza.app.ui.service.share.collect.PlugCollectDeviceTypeSearchFragment;
import com.beltaza.app.ui.service.share.collect.StationInfoWriteFragment;
import com.obvezo.appbase.app.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /** From the empty collect list, the user places the new spot on the map and gets the station form for it. */
    @Test
    public void collectingStartsWithTheLocationThenTheStationForm() {
        Screens.signIn("13800000003"); // collected nothing yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        Fragment list = SitesTest.openLink("cl://collect/plug", "您还没采集过任何充电点");
        Screens.click(list.getView(), "采集充电点");
        Intent toLocation = Screens.next(list.getActivity(), LocationSelectFragment.class);
        assertEquals(StationInfoWriteFragment.class.getName(), toLocation.getStringExtra("targetFragment"));

        final LocationSelectFragment location = Screens.open(toLocation);
        final View submit = location.getView().findViewById(R.id.submit);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return submit.isEnabled(); // the map centre has an address
            }
        });
        Screens.clickBound(submit);
        StationInfoWriteFragment form = Screens.open(Screens.waitNext(location.getActivity(), StationInfoWriteFragment.class));
        View root = form.getActivity().getWindow().getDecorView();
        Screens.layout(root);
        // "next" with no name given is refused with a tip
        Screens.click(root, "下一步");
        assertEquals("请输入充电点名称", ShadowToast.getTextOfLatestToast());
    }

    /** A mistyped latitude is refused with a tip, so the spot does not go on without its place. */
    @Test
    public void mistypedLatitudeIsRefused() {
        Screens.signIn("13800000003");
        SharePlugTest.grant();
        Fragment list = SitesTest.openLink("cl://collect/plug", "您还没采集过任何充电点");
        Screens.click(list.getView(), "采集充电点");
        StationInfoWriteFragment form = SharePlugTest.placeOnMap(list.getActivity(), StationInfoWriteFragment.class);
        View root = form.getActivity().getWindow().getDecorView();
        Screens.layout(root);
        ((EditText) root.findViewById(R.id.plug_name)).setText("望京西园");
        ((EditText) root.findViewById(R.id.latitude)).setText("39.98.5");
        Screens.click(root, "下一步");
        assertEquals("请填写纬度", ShadowToast.getTextOfLatestToast());
    }

    /** Before any location fix (location not allowed), the collector can still search for the spot's place. */
    @Test
    public void placeCanBeSearchedBeforeALocationFix() {
        Screens.signIn("13800000003");
        Fragment list = SitesTest.openLink("cl://collect/plug", "您还没采集过任何充电点");
        Screens.click(list.getView(), "采集充电点");
        LocationSelectFragment location = Screens.open(Screens.next(list.getActivity(), LocationSelectFragment.class));
        Screens.clickBound((View) TestBackend.viewWithText(location.getView(), "搜索地点").getParent());
        Screens.next(location.getActivity(), SearchAddressFragment.class);
    }

    /** Devices: the device model search lists the server's matching models and returns the one picked. */
    @Test
    public void deviceModelSearchReturnsThePickedModel() {
        Screens.signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Activities.startActivity(main, PlugCollectDeviceTypeSearchFragment.class, new android.os.Bundle(), 100);
        final PlugCollectDeviceTypeSearchFragment f = Screens.open(Screens.next(main, PlugCollectDeviceTypeSearchFragment.class));
        final View root = f.getActivity().getWindow().getDecorView();
        View search = TestBackend.viewWithText(root, "搜索");
        search.performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        showsDC60(root, search, "DC", true);
        assertEquals(null, TestBackend.viewWithText(root, "AC7"));
        // a model the server lacks: the rows of the last search go
        showsDC60(root, search, "XJ-9", false);
        showsDC60(root, search, "DC", true);
        Screens.clickRow(root, "DC60");
        Activity host = f.getActivity();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("DC60", ((DeviceFactory) shadowOf(host).getResultIntent().getSerializableExtra("deviceFactory")).getDeviceName());
    }

    /** Searches the word and waits until the model DC60 is shown, or no longer shown. */
    private static void showsDC60(final View root, View search, String word, final boolean shown) {
        ((EditText) root.findViewById(R.id.edit_query)).setText(word);
        search.performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                Screens.layout(root);
                View model = TestBackend.viewWithText(root, "DC60");
                return (model != null && model.isShown()) == shown;
            }
        });
    }
}
