package com.beltaza.app.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyScreens;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarTest {

    /** MY9: my cars from the My tab; add a second car by brand and model; certifying needs a licence photo. */
    @Test
    public void listAndAddACar() {
        MyScreens.signIn();
        MainActivity main = MyScreens.mainScreen();
        MyScreens.press(main, R.id.my);
        MyScreens.press(main, R.id.car_certify);
        BaseActivity cars = MyScreens.next(main, CarAttestationFragment.class);
        MyScreens.waitText(cars, "车牌号:京A12345");
        assertNotNull(MyScreens.text(cars, "认证成功"));

        MyScreens.toolbarAction(cars);
        BaseActivity add = MyScreens.next(cars, AddCarAttestationFragment.class);
        MyScreens.press(add, R.id.car_type_layout);
        MyScreens.click(add, "电动先锋");
        MyScreens.click(add, "先锋S");
        assertEquals("先锋S", ((android.widget.TextView) add.findViewById(R.id.car_type)).getText().toString());

        // certification asks for the licence photo first
        ((android.widget.CompoundButton) add.findViewById(R.id.switch_button)).setChecked(true);
        // the plate box opens the province grid; the picked province fills the box
        MyScreens.click(add, "京");
        MyScreens.click(add, "粤");
        assertEquals("粤", ((android.widget.TextView) add.findViewById(R.id.select_provice)).getText().toString());
        MyScreens.press(add, R.id.add_car);
        assertEquals("请选择行驶证照片", ShadowToast.getTextOfLatestToast());

        ((android.widget.CompoundButton) add.findViewById(R.id.switch_button)).setChecked(false);
        MyScreens.press(add, R.id.add_car);
        final BaseActivity a = add;
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return a.isFinishing();
            }
        });
        List<UserVehicleRecord> mine = Api.getMyApi().getMyCar().toBlocking().first().getData();
        assertEquals("m21", mine.get(mine.size() - 1).getVehicleId());
    }

    /** MY9: a rejected car opens on its failure section, without the form; 重新提交 shows the form filled from the record. */
    @Test
    public void rejectedCarShowsReasonThenForm() {
        MyScreens.signIn();
        UserVehicleRecord car = Api.getMyApi().getMyCar().toBlocking().first().getData().get(0);
        car.setStatus(-2);
        car.setReason("行驶证照片不清晰");
        // as the car list opens a rejected car
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("data", car);
        bundle.putBoolean("isCarAuthFailure", true);
        BaseActivity form = MyScreens.open(AddCarAttestationFragment.class, bundle);
        assertTrue(MyScreens.text(form, "行驶证照片不清晰").isShown());
        assertTrue(MyScreens.text(form, "认证失败").isShown());
        assertFalse(form.findViewById(R.id.add_car).isShown());
        assertFalse(form.findViewById(R.id.car_no).isShown());

        MyScreens.click(form, "重新提交");
        assertFalse(form.findViewById(R.id.empty_layout).isShown());
        assertTrue(form.findViewById(R.id.add_car).isShown());
        assertEquals("京", ((android.widget.TextView) form.findViewById(R.id.select_provice)).getText().toString());
        assertEquals("A12345", ((android.widget.TextView) form.findViewById(R.id.car_no)).getText().toString());
    }
}
