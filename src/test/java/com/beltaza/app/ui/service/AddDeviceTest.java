/*
 * Robolectric tests that walk a collector through adding a charger model the search cannot find,
 * then check what the server stored for it. openForm signs in, opens a new station, its first
 * device row, the model search (which finds nothing) and the new-model form, and keeps those
 * screens and their request codes in fields. The tests fill the form, then submit() shoots the
 * photos with the PhoneCamera shadow and passes each screen's result back up the chain by its
 * request code. It then places the device in a district and parking space, submits the station and
 * returns the device it holds. openForm must run before submit, since submit reads the fields it
 * sets.
 */
package com.beltaza.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.DeviceFactory;
import com.beltaza.app.bean.DeviceInfo;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.service.share.collect.AddDeviceFragment;
import com.beltaza.app.ui.service.share.collect.ChooseStationOrDeviceInfoFragment;
import com.beltaza.app.ui.service.share.collect.CustomCarmeraFragment;
import com.beltaza.app.ui.service.share.collect.DeviceLayout;
import com.beltaza.app.ui.service.share.collect.PlugCollectDeviceTypeSearchFragment;
import com.beltaza.app.ui.service.share.collect.PlugCollectDistrictFragment;
import com.beltaza.app.ui.service.share.collect.PlugParkDeviceInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * The shadow replaces android.hardware.Camera for every test here, so the camera screen can focus
 * and shoot without hardware.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddDeviceTest.PhoneCamera.class)
public class AddDeviceTest {

    /** The phone's camera: it focuses at once and each shot is a photo-sized JPEG. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * Robolectric fills this with the shadowed Camera, which is handed back to each callback.
         */
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // Focus succeeds synchronously inside the call, so capture never waits on a callback;
            // a null callback is ignored.
            if (callback != null) callback.onAutoFocus(true, camera);
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // 240 × 320 = 76,800 ARGB pixels, one portrait-shaped frame.
            int[] pixels = new int[240 * 320];
            // Seeded with the pixel count (76,800), so every shot in every run yields the same
            // image.
            Random random = new Random(pixels.length);
            // OR-ing 0xff000000 makes each pixel fully opaque, and nextInt(0xffffff) gives a
            // random RGB from 0 to 0xfffffe, so the frame is noise rather than a flat colour.
            for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(pixels, 240, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the JPEG callback is invoked; shutter and raw are never called, and jpeg must
            // not be null.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /**
     * Kept for SubmitSpotTest.submit, which needs the station screen, the intent to the device
     * screen and its activity.
     */
    private ChooseStationOrDeviceInfoFragment choose;
    private Intent toDevices;
    private Activity host;
    /**
     * The station's first device row; submit opens the district picker from it.
     */
    private DeviceLayout device;
    private PlugCollectDeviceTypeSearchFragment models;
    /**
     * Request codes peeked when the model search and the new-model form were started; submit
     * delivers their results with these codes, since receiveResult would pick the wrong one.
     */
    private int modelsCode;
    private int formCode;
    private AddDeviceFragment form;

    /**
     * A model not in the list: the collector adds it with its seven photos; the server stores it and the station
     * holds it. All screens share one intent filter (CommonActivity), so receiveResult would take the request code of
     * the screen opened last (the camera): the nested screens' results go back with the codes they were opened with.
     */
    @Test
    public void newDeviceModelIsStoredWithTheStation() {
        // openForm must come first: it sets the fields that submit reads.
        View root = openForm().getView();
        ((EditText) root.findViewById(R.id.txt_factory)).setText("星晖电气");
        ((EditText) root.findViewById(R.id.edit_device_type)).setText("XJ-7K");
        // Each option is scrolled into view before it is clicked, as a user would have to.
        Screens.scrollTo(root.findViewById(R.id.checkbox_220v)).performClick();
        Screens.scrollTo(root.findViewById(R.id.radioButton_32a)).performClick();
        Screens.scrollTo(root.findViewById(R.id.radioButton_czs)).performClick();
        Screens.scrollTo(root.findViewById(R.id.radioButton_china)).performClick();

        DeviceFactory stored = submit();
        assertEquals("XJ-7K", stored.getDeviceName());
        assertEquals("星晖电气", stored.getDeviceProductor());
        assertEquals(2, stored.getDeviceType()); // AC
        assertEquals(7, stored.getImages().size());
        // Searching by company and model finds exactly one entry, so the model was stored once and
        // is searchable.
        assertEquals(1, Api.getServiceApi().searchDeviceFactory("companyAndModel", "XJ-7K", null).toBlocking().first().getData().size());
    }

    /** An AC model with a second interface ("添加接口"): each interface keeps its own type and standard. */
    @Test
    public void secondInterfaceIsStoredWithItsOwnTypeAndStandard() {
        View root = openForm().getView();
        ((EditText) root.findViewById(R.id.txt_factory)).setText("星晖电气");
        ((EditText) root.findViewById(R.id.edit_device_type)).setText("XJ-7K");
        Screens.scrollTo(root.findViewById(R.id.checkbox_380v)).performClick();
        Screens.scrollTo(root.findViewById(R.id.radioButton_16a)).performClick();
        ((EditText) root.findViewById(R.id.edit_supportedPower)).setText("7");
        Screens.scrollTo(root.findViewById(R.id.radioButton_czs)).performClick();
        Screens.scrollTo(root.findViewById(R.id.radioButton_china)).performClick();
        // The add-interface control is bound with ButterKnife, so it goes through clickBound to
        // get past the debounce flag.
        Screens.clickBound(Screens.scrollTo(root.findViewById(R.id.layout_addInterface)));
        View row = ((ViewGroup) root.findViewById(R.id.layout_interfaceContainer)).getChildAt(0);
        // The new row is numbered 2, because the form's own interface counts as the first.
        assertEquals("2", ((TextView) row.findViewById(R.id.acdc_interface_number)).getText().toString());
        Screens.scrollTo(row.findViewById(R.id.radioButton_qts)).performClick();
        Screens.scrollTo(row.findViewById(R.id.radioButton_europe)).performClick();

        submit();
        DeviceInfo info = Api.getServiceApi().searchDeviceFactory("companyAndModel", "XJ-7K", null).toBlocking().first()
                .getData().get(0).getDeviceInfoCache();
        assertEquals("380", info.getDeviceMaxVoltage());
        assertEquals(2, info.getDeviceInterfaces().size());
        // The first interface comes from the form's main fields, the second from the added row.
        DeviceInfo.DeviceInterface first = info.getDeviceInterfaces().get(0);
        DeviceInfo.DeviceInterface second = info.getDeviceInterfaces().get(1);
        assertEquals(2, first.getDeviceInterfaceType()); // socket
        assertEquals(1, first.getDeviceStatnard()); // China
        assertEquals(1, second.getDeviceInterfaceType()); // gun
        assertEquals(2, second.getDeviceStatnard()); // Europe
        assertEquals("16", second.getDeviceMaxElectricCurrent());
        assertEquals("7", second.getDeviceMaxPower());
    }

    /** Signs a collector in and opens the new-model form from a new station's device row, as the app does. */
    private AddDeviceFragment openForm() {
        // The backend must be running before any API call below.
        TestBackend.start();
        backend.Collectors.make("13800000003");
        MyApi.Account account = Api.getMyApi().login("13800000003", "123456", null).toBlocking().first();
        // Stores the token and account, so the following screens act as this collector.
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
        choose = SubmitSpotTest.station();
        Screens.clickBound(choose.getActivity().getWindow().getDecorView().findViewById(R.id.plug_info_view));
        toDevices = Screens.next(choose.getActivity(), PlugParkDeviceInfoFragment.class);
        PlugParkDeviceInfoFragment devices = Screens.open(toDevices);
        host = devices.getActivity();
        ((EditText) devices.getView().findViewById(R.id.district)).setText("地下二层");
        device = (DeviceLayout) ((ViewGroup) devices.getView().findViewById(R.id.device_layout)).getChildAt(0);

        device.findViewById(R.id.selectDeviceTypeLayout).performClick();
        // Peeked, not taken, so Screens.next can still take the same intent next.
        modelsCode = shadowOf(host).peekNextStartedActivityForResult().requestCode;
        Intent toModels = Screens.next(host, PlugCollectDeviceTypeSearchFragment.class);
        models = Screens.open(toModels);
        final View modelsRoot = models.getView();
        ((EditText) modelsRoot.findViewById(R.id.edit_query)).setText("XJ-7K");
        modelsRoot.findViewById(R.id.search).performClick();
        // The refresh layout going GONE means the search for XJ-7K came back empty, which is what
        // shows the add-new-model entry.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return modelsRoot.findViewById(R.id.refresh_layout).getVisibility() == View.GONE; // no such model
            }
        });
        modelsRoot.findViewById(R.id.addNewDevice).performClick();
        // Taken from the model screen's activity, which is the one that starts the form.
        formCode = shadowOf(models.getActivity()).peekNextStartedActivityForResult().requestCode;
        Intent toForm = Screens.next(models.getActivity(), AddDeviceFragment.class);
        form = Screens.open(toForm);
        return form;
    }

    /** Takes the seven photos, submits the form, places the device and submits the station; gives the stored device. */
    private DeviceFactory submit() {
        View root = form.getView();
        Screens.clickBound(Screens.scrollTo(root.findViewById(R.id.add_photo_layout)));
        Intent toCamera = Screens.next(form.getActivity(), CustomCarmeraFragment.class);
        CustomCarmeraFragment camera = Screens.open(toCamera);
        View cameraRoot = camera.getView();
        for (int shot = 1; shot <= 7; shot++) { // the seven required views; the eighth is optional
            Screens.clickBound(cameraRoot.findViewById(R.id.capture_do));
            // Shots 1 to 6 are followed by "next"; shot 7 by "complete", which ends the camera
            // screen with its result.
            Screens.clickBound(cameraRoot.findViewById(shot < 7 ? R.id.capture_next : R.id.capture_complete));
        }
        // receiveResult finds the request code from toCamera, which is the last screen the form's
        // activity started.
        shadowOf(form.getActivity()).receiveResult(toCamera, shadowOf(camera.getActivity()).getResultCode(), shadowOf(camera.getActivity()).getResultIntent());
        Screens.clickBound(Screens.scrollTo(root.findViewById(R.id.submit)));
        // Results go innermost first: the model screen's result is read only after the form's
        // result has reached it.
        shadowOf(models.getActivity()).callOnActivityResult(formCode, shadowOf(form.getActivity()).getResultCode(), shadowOf(form.getActivity()).getResultIntent());
        shadowOf(host).callOnActivityResult(modelsCode, shadowOf(models.getActivity()).getResultCode(), shadowOf(models.getActivity()).getResultIntent());

        device.findViewById(R.id.selectDistrictLayout).performClick();
        Intent toAreas = Screens.next(host, PlugCollectDistrictFragment.class);
        PlugCollectDistrictFragment areas = Screens.open(toAreas);
        // Waits until the picker lists the district typed in openForm before clicking it.
        View areasRoot = SitesTest.waitForText(areas, "区域：地下二层");
        TestBackend.viewWithText(areasRoot, "区域：地下二层").performClick();
        ((EditText) areasRoot.findViewById(R.id.parkNo)).setText("B301");
        Screens.click(areasRoot, "确认");
        // Hands the picked district and park number back to the device screen under the code
        // toAreas was started with.
        shadowOf(host).receiveResult(toAreas, shadowOf(areas.getActivity()).getResultCode(), shadowOf(areas.getActivity()).getResultIntent());
        host.getWindow().getDecorView().findViewById(R.id.goto_setting_button).performClick();
        SubmitSpotTest.submit(choose, toDevices, host);
        // The device held in the first parking area of the stored station.
        return SubmitSpotTest.stored().getPark().get(0).getDeviceInfos().get(0).getDeviceInfo();
    }
}
