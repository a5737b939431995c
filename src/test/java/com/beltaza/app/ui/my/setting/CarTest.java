package com.beltaza.app.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
}
