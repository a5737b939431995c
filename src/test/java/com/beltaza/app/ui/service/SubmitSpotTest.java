/*
 * Tests collecting a new charging spot across three screens: the station form, a choose screen,
 * and a device screen whose result is fed back to the choose screen before submitting. station()
 * walks from the empty collect list through the map and the station form with one photo, up to the
 * choose screen. submit() forwards the device screen's result and waits for the success dialog,
 * and stored() reads the single collected spot back through the API. The tests cover plain device
 * rows, the five-row limit, and the collector branch, where each device is a model from a list
 * placed in an area.
 */
package com.beltaza.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beltaza.app.R;
import com.beltaza.app.App;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.service.share.collect.DeviceLayout;
import com.beltaza.app.ui.service.share.collect.PlugCollectDeviceTypeSearchFragment;
import com.beltaza.app.ui.service.share.collect.PlugCollectDistrictFragment;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PlugShare;
import com.beltaza.app.bean.StationInfo;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.service.share.collect.ChooseStationOrDeviceInfoFragment;
import com.beltaza.app.ui.service.share.collect.PlugParkDeviceInfoFragment;
import com.beltaza.app.ui.service.share.collect.StationInfoWriteFragment;
import com.obvezo.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubmitSpotTest {

    /** From the empty collect list: the new spot on the map, its station form with a photo; returns the choose screen. */
    static ChooseStationOrDeviceInfoFragment station() {
        // Permissions come first because the map and photo steps that follow need them.
        SharePlugTest.grant();
        // Waiting for the empty-list text requires an account with nothing collected. stored()
        // later expects exactly one spot.
        Fragment list = SitesTest.openLink("cl://collect/plug", "您还没采集过任何充电点");
        Screens.click(list.getView(), "采集充电点");
        StationInfoWriteFragment form = SharePlugTest.placeOnMap(list.getActivity(), StationInfoWriteFragment.class);

        View root = SitesTest.waitForText(form, "停车场"); // the property types came from the server
        ((EditText) root.findViewById(R.id.plug_name)).setText("望京西园");
        ((EditText) root.findViewById(R.id.detailAddress)).setText("望京西园三区5号楼地库");
        root.findViewById(R.id.open_type_external).performClick();
        root.findViewById(R.id.select_all_time).performClick();
        ((View) TestBackend.viewWithText(root, "停车场").getParent()).performClick();
        root.findViewById(R.id.inuse).performClick();
        // The photo button may lie below the visible area, so it is scrolled into view before the
        // click.
        Screens.scrollTo(root.findViewById(R.id.collect_plug_photo)).performClick();
        SharePlugTest.pick(form.getActivity(), SharePlugTest.photo("station.jpg"));
        // Confirms that the picked photo appears at position 0 of the photo list before the form
        // moves on.
        Screens.photoInSight((RecyclerView) root.findViewById(R.id.list_collect_plug_photo), 0, R.id.collect_plug_photo, R.id.collect_plug_photo_delete);
        Screens.click(root, "下一步");
        // The draft written under CACHE_CREATE_NEW_SPOT_NEW marks the station step as done, so the
        // choose screen is looked up only after it exists. newSpotWithDevicesAndPhotoIsStored
        // later checks that the draft is gone after submitting.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return DBUtils.read(DBKeys.CACHE_CREATE_NEW_SPOT_NEW) != null; // the draft is kept
            }
        });
        return Screens.open(Screens.next(form.getActivity(), ChooseStationOrDeviceInfoFragment.class));
    }

    /** Submits the station from the choose screen once the devices came back, and waits for the server's yes. */
    static void submit(ChooseStationOrDeviceInfoFragment choose, Intent toDevices, Activity devices) {
        // The choose screen learns the devices only when the device screen's result code and
        // Intent are replayed against the original request Intent. Without this step the submit
        // below carries no devices.
        shadowOf(choose.getActivity()).receiveResult(toDevices, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        Screens.click(choose.getActivity().getWindow().getDecorView(), "提交");
        // The success dialog is the signal that the server accepted the spot.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return TestBackend.viewWithText(Screens.dialog(), "充电点采集提交成功") != null;
            }
        });
    }

    static StationInfo stored() {
        // Requires exactly one collected spot with the station form's name, so callers must start
        // from an account with none. It then fetches that spot's full station info by id.
        List<PlugShare> collected = Api.getMyApi().getPlugCollect(0, 20).toBlocking().first().getList();
        assertEquals(1, collected.size());
        assertEquals("望京西园", collected.get(0).getName());
        return Api.getServiceApi().getStationInfo(collected.get(0).getId(), null).toBlocking().first().getData();
    }

    /** A new spot with its station info, a photo and two devices goes to the server. */
    @Test
    public void newSpotWithDevicesAndPhotoIsStored() {
        Screens.signIn("13800000003"); // collected nothing yet
        ChooseStationOrDeviceInfoFragment choose = station();
        View chooseRoot = choose.getActivity().getWindow().getDecorView();
        Screens.click(chooseRoot, "提交"); // ignored while no devices are given (else the server would hold two below)
        Screens.clickBound(chooseRoot.findViewById(R.id.plug_info_view));
        // The Intent is kept because submit needs it to deliver the device screen's result.
        Intent toDevices = Screens.next(choose.getActivity(), PlugParkDeviceInfoFragment.class);
        PlugParkDeviceInfoFragment devices = Screens.open(toDevices);
        View devicesRoot = devices.getView();
        ((EditText) devicesRoot.findViewById(R.id.district)).setText("地下二层");
        ((EditText) devicesRoot.findViewById(R.id.simpleDeviceEdit)).setText("特来电 60kW直流");
        // Adding a device creates a second row. Its edit field is child 1 of simpleDevice_layout,
        // while the first row's text stays in child 0.
        devicesRoot.findViewById(R.id.addDevice).performClick();
        ViewGroup deviceRows = (ViewGroup) devicesRoot.findViewById(R.id.simpleDevice_layout);
        ((EditText) deviceRows.getChildAt(1).findViewById(R.id.simpleDeviceEdit)).setText("星星充电 7kW交流");
        // This click comes before submit because submit reads whatever result the device screen
        // holds at that moment.
        devices.getActivity().getWindow().getDecorView().findViewById(R.id.goto_setting_button).performClick();
        submit(choose, toDevices, devices.getActivity());

        StationInfo stored = stored();
        // Checks two simple devices, the second holding the text typed into the added row, and an
        // area named from the district field.
        assertEquals(2, stored.getSimpleDevice().size());
        assertEquals("星星充电 7kW交流", stored.getSimpleDevice().get(1).getDeviceDescription());
        assertEquals("地下二层", stored.getPark().get(0).getParkName());
        assertEquals(1, stored.getImage().getImages().size());
        assertTrue(stored.getImage().getImages().get(0).getFilepath().startsWith("http"));
        assertNull(DBUtils.read(DBKeys.CACHE_CREATE_NEW_SPOT_NEW)); // the submitted draft is gone
        // The success dialog is dismissed before the result code set on the choose screen is
        // checked.
        Screens.click(Screens.dialog(), "我知道了");
        assertEquals(Activity.RESULT_OK, shadowOf(choose.getActivity()).getResultCode());
    }

    /** A non-collector adds simple devices up to five rows; the sixth is refused with a tip. */
    @Test
    public void simpleDevicesStopAtFive() {
        Screens.signIn("13800000003");
        ChooseStationOrDeviceInfoFragment choose = station();
        // Opens the device screen through its visible title text instead of the view id used in
        // the other tests.
        Screens.clickBound(TestBackend.viewWithText(choose.getActivity().getWindow().getDecorView(), "充电桩信息"));
        PlugParkDeviceInfoFragment devices = Screens.open(Screens.next(choose.getActivity(), PlugParkDeviceInfoFragment.class));
        // Five clicks for rows 2 to 6. Four rows are added to the one already there, and the fifth
        // click is refused with the tip, which leaves five children.
        for (int row = 2; row <= 6; row++) {
            Screens.scrollTo((View) TestBackend.viewWithText(devices.getView(), "添加设备").getParent()).performClick();
        }
        assertEquals("最多只能添加5项", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((ViewGroup) devices.getView().findViewById(R.id.simpleDevice_layout)).getChildCount());
    }

    /** A collector picks the device model in the model list and the area with its parking spaces (DeviceLayout). */
    static void device(PlugParkDeviceInfoFragment devices, DeviceLayout device, String keyword, String model, String spaces) {
        // Both pickers' results are delivered to the device screen's host activity, each with the
        // Intent that started it.
        Activity host = devices.getActivity();
        Screens.scrollTo(device.findViewById(R.id.selectDeviceTypeLayout)).performClick();
        Intent toModels = Screens.next(host, PlugCollectDeviceTypeSearchFragment.class);
        final PlugCollectDeviceTypeSearchFragment models = Screens.open(toModels);
        final View root = models.getActivity().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.edit_query)).setText(keyword);
        root.findViewById(R.id.search).performClick();
        SitesTest.waitForText(models, model);
        Screens.clickRow(root, model);
        shadowOf(host).receiveResult(toModels, shadowOf(models.getActivity()).getResultCode(), shadowOf(models.getActivity()).getResultIntent());

        device.findViewById(R.id.selectDistrictLayout).performClick();
        Intent toAreas = Screens.next(host, PlugCollectDistrictFragment.class);
        PlugCollectDistrictFragment areas = Screens.open(toAreas);
        // The area list shows the area typed on the device screen, so the district field must be
        // set before device is called.
        View areasRoot = SitesTest.waitForText(areas, "区域：地下二层");
        TestBackend.viewWithText(areasRoot, "区域：地下二层").performClick();
        ((EditText) areasRoot.findViewById(R.id.parkNo)).setText(spaces);
        Screens.click(areasRoot, "确认");
        shadowOf(host).receiveResult(toAreas, shadowOf(areas.getActivity()).getResultCode(), shadowOf(areas.getActivity()).getResultIntent());
    }

    /** Collector's branch: each device is a model from the list placed in an area; the server links both models to the area. */
    @Test
    public void collectorsDevicesAreLinkedToTheirArea() {
        // Starts the backend and makes this number a collector before logging in through the API.
        // App.login then stores the returned token and account data.
        TestBackend.start();
        backend.Collectors.make("13800000003");
        MyApi.Account account = Api.getMyApi().login("13800000003", "123456", null).toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
        ChooseStationOrDeviceInfoFragment choose = station();
        Screens.clickBound(choose.getActivity().getWindow().getDecorView().findViewById(R.id.plug_info_view));
        Intent toDevices = Screens.next(choose.getActivity(), PlugParkDeviceInfoFragment.class);
        PlugParkDeviceInfoFragment devices = Screens.open(toDevices);
        View root = devices.getView();
        ((EditText) root.findViewById(R.id.district)).setText("地下二层");
        ViewGroup rows = (ViewGroup) root.findViewById(R.id.device_layout);
        // Row 0 exists from the start and row 1 only after addDevice, so device is called on each
        // row right after it appears.
        device(devices, (DeviceLayout) rows.getChildAt(0), "DC", "DC60", "B201 B202");
        root.findViewById(R.id.addDevice).performClick();
        device(devices, (DeviceLayout) rows.getChildAt(1), "AC", "AC7", "B203");
        devices.getActivity().getWindow().getDecorView().findViewById(R.id.goto_setting_button).performClick();
        submit(choose, toDevices, devices.getActivity());

        // The stored area holds both devices in entry order, each with its model name and the
        // parking spaces entered for it.
        StationInfo.Park area = stored().getPark().get(0);
        assertEquals("地下二层", area.getParkName());
        assertEquals(2, area.getDeviceInfos().size());
        assertEquals("DC60", area.getDeviceInfos().get(0).getDeviceInfo().getDeviceName());
        assertEquals("B201 B202", area.getDeviceInfos().get(0).getParkingSpaceNumbers());
        assertEquals("AC7", area.getDeviceInfos().get(1).getDeviceInfo().getDeviceName());
    }
}
