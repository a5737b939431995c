package com.beltaza.app.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.panel.detail.ParkingFeeTest;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyScreens;
import com.beltaza.app.ui.service.Screens;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.mediapicker.MediaSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarTest {

    /** My cars from the My tab (the seed car certified). */
    private static BaseActivity myCars() {
        MainActivity main = MyScreens.mainScreen();
        MyScreens.press(main, R.id.my);
        MyScreens.press(main, R.id.car_certify);
        BaseActivity cars = MyScreens.next(main, CarAttestationFragment.class);
        MyScreens.waitText(cars, "车牌号:京A12345");
        assertNotNull(MyScreens.text(cars, "认证成功"));
        return cars;
    }

    /** The add-car form from my cars, with 电动先锋 先锋S picked. */
    private static BaseActivity addCar(BaseActivity cars) {
        MyScreens.toolbarAction(cars, "添加");
        BaseActivity add = MyScreens.next(cars, AddCarAttestationFragment.class);
        MyScreens.press(add, R.id.car_type_layout);
        MyScreens.click(add, "电动先锋");
        MyScreens.click(add, "先锋S");
        assertEquals("先锋S", ((android.widget.TextView) add.findViewById(R.id.car_type)).getText().toString());
        return add;
    }

    /** The shown photo box (the other one hidden) opens the media picker: the user picks a photo in the gallery, the form uploads it. */
    private static void pickPhoto(BaseActivity form, int box, int hidden) {
        View shown = Screens.scrollTo(form.findViewById(box));
        assertTrue(shown.isShown() && shown.getHeight() > 0);
        assertFalse(form.findViewById(hidden).isShown());
        MyScreens.press(form, box);
        ShadowActivity.IntentForResult toPicker = MyScreens.waitForResult(form, MediaSelectFragment.class.getName());
        BaseActivity picker = MyScreens.follow(toPicker.intent);
        Intent toGallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        try {
            shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ParkingFeeTest.photo())));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(form).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitGone(form);
    }

    /** The review rejects the car for the reason; the form opens on it as the car list opens a rejected car. */
    private static BaseActivity rejected(UserVehicleRecord car, String reason) {
        car.setStatus(-2);
        car.setReason(reason);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("data", car);
        bundle.putBoolean("isCarAuthFailure", true);
        return MyScreens.open(AddCarAttestationFragment.class, bundle);
    }

    /** Waits until the form's blocking dialog (upload, submit) is gone, or the form has finished. */
    private static void waitGone(final BaseActivity form) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return form.isFinishing() || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Certifies the picked car: the licence photo in the shown photo box, plate, VIN and engine, 提交审核. */
    private static UserVehicleRecord certify(BaseActivity add) {
        add.findViewById(R.id.switch_button).performClick();
        // certification asks for the licence photo first
        MyScreens.click(add, "提交审核");
        assertEquals("请选择行驶证照片", ShadowToast.getTextOfLatestToast());
        // the licence box shows its picture; the invoice box only comes with 特斯拉's invoice choice
        pickPhoto(add, R.id.driver_image, R.id.rn_image);
        // the plate box opens the province grid; the picked province fills the box
        MyScreens.click(add, "京");
        MyScreens.click(add, "粤");
        assertEquals("粤", ((android.widget.TextView) add.findViewById(R.id.select_provice)).getText().toString());
        MyScreens.type(add, R.id.car_no, "B54321");
        MyScreens.type(add, R.id.vin_no, "LDEMO000000000021");
        MyScreens.type(add, R.id.engine_no, "E21021");
        MyScreens.click(add, "提交审核");
        waitGone(add);
        assertTrue(add.isFinishing());
        List<UserVehicleRecord> mine = Api.getMyApi().getMyCar().toBlocking().first().getData();
        return mine.get(mine.size() - 1);
    }

    /** My cars from the My tab; certify a new car with its licence photo (stored for review); add one more by brand and model. */
    @Test
    public void listAndAddACar() throws IOException {
        MyScreens.signIn();
        BaseActivity cars = myCars();
        UserVehicleRecord car = certify(addCar(cars));
        assertEquals("m21", car.getVehicleId());
        assertEquals("粤B54321", car.getCarNo());
        assertEquals("LDEMO000000000021", car.getVin());
        assertEquals("E21021", car.getEngine());
        assertEquals(CarAttestationAdapter.CERTIFIED_STATUS_VERIFYING, car.getStatus());
        // the server keeps the uploaded licence photo with the car
        try (InputStream in = new java.net.URL(car.getDriveImage()).openStream()) {
            assertNotNull(android.graphics.BitmapFactory.decodeStream(in));
        }

        // brand and model only: 保存 without certifying
        BaseActivity add = addCar(cars);
        MyScreens.click(add, "保存");
        waitGone(add);
        assertTrue(add.isFinishing());
        List<UserVehicleRecord> mine = Api.getMyApi().getMyCar().toBlocking().first().getData();
        assertEquals(3, mine.size());
        assertEquals("m21", mine.get(2).getVehicleId());
        assertEquals(CarAttestationAdapter.CERTIFIED_STATUS_NOVERIFY, mine.get(2).getStatus());
    }

    /** A 特斯拉 certified by its purchase invoice (the invoice box of its Tesla part) goes to review; the list names it, as a second row in sight; rejected, it reopens on its Tesla part. */
    @Test
    public void teslaByInvoice() {
        MyScreens.signIn();
        BaseActivity cars = myCars();
        MyScreens.toolbarAction(cars, "添加");
        BaseActivity add = MyScreens.next(cars, AddCarAttestationFragment.class);
        MyScreens.press(add, R.id.car_type_layout);
        MyScreens.click(add, "特斯拉");
        MyScreens.click(add, "Model 3");
        add.findViewById(R.id.switch_button).performClick();
        MyScreens.click(add, "购车发票");
        pickPhoto(add, R.id.rn_image, R.id.driver_image);
        MyScreens.click(add, "提交审核");
        waitGone(add);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // my cars, opened again: the new car's row, in sight below the first, names its brand and model and waits for review
        cars = myCars();
        View name = MyScreens.waitText(cars, "特斯拉 Model 3");
        android.graphics.Rect inSight = new android.graphics.Rect();
        assertTrue(name.getGlobalVisibleRect(inSight) && inSight.bottom <= cars.getWindow().getDecorView().getHeight());
        View row = (View) name.getParent();
        assertNotNull(TestBackend.viewWithText(row, "审核中"));
        UserVehicleRecord car = Api.getMyApi().getMyCar().toBlocking().first().getData().get(1);
        assertEquals(CarAttestationAdapter.CERTIFIED_STATUS_VERIFYING, car.getStatus());

        // the review rejects it: 重新提交 shows its brand and the Tesla part on the invoice
        BaseActivity form = rejected(car, "发票照片不清晰");
        MyScreens.click(form, "重新提交");
        assertTrue(MyScreens.text(form, "特斯拉").isShown());
        assertTrue(MyScreens.text(form, "购车发票").isShown());
        assertTrue(Screens.scrollTo(form.findViewById(R.id.rn_image)).isShown());
    }

    /** A rejected car opens on its failure section, without the form; 重新提交 shows the form filled from the record; a changed field is saved. */
    @Test
    public void rejectedCarShowsReasonThenForm() {
        MyScreens.signIn();
        UserVehicleRecord car = certify(addCar(myCars()));
        BaseActivity form = rejected(car, "行驶证照片不清晰");
        assertTrue(MyScreens.text(form, "行驶证照片不清晰").isShown());
        assertTrue(MyScreens.text(form, "认证失败").isShown());
        assertFalse(form.findViewById(R.id.add_car).isShown());
        assertFalse(form.findViewById(R.id.car_no).isShown());

        MyScreens.click(form, "重新提交");
        assertFalse(form.findViewById(R.id.empty_layout).isShown());
        assertTrue(form.findViewById(R.id.add_car).isShown());
        assertEquals("粤", ((android.widget.TextView) form.findViewById(R.id.select_provice)).getText().toString());
        assertEquals("B54321", ((android.widget.TextView) form.findViewById(R.id.car_no)).getText().toString());
        assertTrue(Screens.scrollTo(form.findViewById(R.id.driver_image)).isShown());
        assertFalse(form.findViewById(R.id.rn_image).isShown());

        // the engine number was wrong: the user corrects it and saves
        MyScreens.type(form, R.id.engine_no, "E21099");
        MyScreens.click(form, "保存");
        waitGone(form);
        assertTrue(form.isFinishing());
        UserVehicleRecord saved = Api.getMyApi().getMyCar().toBlocking().first().getData().get(1);
        assertEquals(car.getId(), saved.getId());
        assertEquals("E21099", saved.getEngine());
        assertEquals("LDEMO000000000021", saved.getVin());
        assertEquals(car.getDriveImageId(), saved.getDriveImageId());
    }
}
