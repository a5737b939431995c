/*
 * Drives the My tab's profile and charging-card screens under Robolectric, signing in and moving
 * from one hosted fragment screen to the next through the shared MyScreens helpers. Each test acts
 * only through the UI, then reads the outcome back through the app's own Api calls, blocking on
 * the first emitted value, to check what the backend stored. Editing screens close themselves
 * after a save, so each readback waits for that close first.
 */
package com.beltaza.app.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.EditChargerNumberFragment;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.MyScreens;
import com.beltaza.app.ui.my.UserAddress;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.view.wheelview.ScrollWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Polls the screen's finishing flag through TestBackend.waitFor, so a test reads saved data
     * back only after the editing screen has closed itself.
     */
    private static void waitFinish(final Activity a) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return a.isFinishing();
            }
        });
    }

    /** From the My tab to my profile: edit the description, then add a second address. */
    @Test
    public void editDescriptionAndAddAddress() {
        MyScreens.signIn();
        MainActivity main = MyScreens.mainScreen();
        MyScreens.press(main, R.id.my);
        MyScreens.press(main, R.id.name);
        BaseActivity info = MyScreens.next(main, UserBaseInfoFragment.class);
        MyScreens.waitText(info, "开电车的程序员");

        // the sex row shows the user's sex (男), and its picker opens on it
        MyScreens.click(info, "男");
        // The latest dialog is the sex picker opened by the click; its wheel's selected index is
        // mapped through R.array.sex, so the check fails if the picker opens on its first entry
        // instead of the stored value.
        ScrollWheelView sexWheel = (ScrollWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view);
        assertEquals("男", info.getResources().getStringArray(R.array.sex)[sexWheel.getSeletedIndex()]);
        MyScreens.pressInDialog(R.id.cancel);

        MyScreens.press(info, R.id.user_description_layout);
        BaseActivity desc = MyScreens.next(info, EditDescriptionFragment.class);
        MyScreens.type(desc, R.id.nick_edit, "周末跑长途");
        MyScreens.toolbarAction(desc, "保存");
        // Reading the signature before the screen finishes could still return the old value.
        waitFinish(desc);
        assertEquals("周末跑长途", Api.getMyApi().getUserInfo().toBlocking().first().getData().getSignature());

        MyScreens.press(info, R.id.user_home_address_layout);
        BaseActivity list = MyScreens.next(info, AddressListFragment.class);
        MyScreens.waitText(list, "小王");
        MyScreens.press(list, R.id.add_address);
        BaseActivity add = MyScreens.next(list, AddAddressFragment.class);
        // With every field blank, the consignee name must be the first thing the form reports.
        MyScreens.press(add, R.id.submit);
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        MyScreens.type(add, R.id.user_name_edit, "老王");
        MyScreens.type(add, R.id.user_phone_edit, "13800000009");
        MyScreens.type(add, R.id.user_address_edit, "车站路8号");
        // Confirming the area picker right away takes whichever district the wheel opens on, so
        // the test needs no knowledge of the area list.
        MyScreens.press(add, R.id.user_area_layout);
        MyScreens.pressInDialog(R.id.sure);
        MyScreens.press(add, R.id.submit);
        waitFinish(add);
        MyApi.AddressList addresses = Api.getMyApi().getAddressList(0).toBlocking().first();
        // The new address is expected last on page 0, and the same index picks the matching raw
        // record the backend received.
        UserAddress added = addresses.getData().get(addresses.getData().size() - 1);
        assertEquals("老王", added.getName());
        assertEquals("车站路8号", added.getAddress());
        // the picked city goes as the city, the district as the district
        com.google.gson.JsonObject sent = backend.Records.addresses(MyScreens.PHONE).get(addresses.getData().size() - 1);
        // The codes are kept as sent: the city must be the district's first four characters
        // followed by 00, so district 110105 must go with city 110100.
        assertEquals(sent.get("district").getAsString().substring(0, 4) + "00", sent.get("city").getAsString());
    }

    /** My charging QR card; setting the charger number refuses a bad one and stores a good one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved card is a real picture
    public void qrCardAndChargerNumber() {
        MyScreens.signIn();
        MainActivity main = MyScreens.mainScreen();
        MyScreens.press(main, R.id.my);
        MyScreens.press(main, R.id.charging_code);
        BaseActivity card = MyScreens.next(main, ChargerCodeFragment.class);
        MyScreens.waitText(card, "电车小王");
        // A drawable must be set on the image view once the card text has loaded.
        assertNotNull(shadowOf(((android.widget.ImageView) card.findViewById(R.id.charger_code_image_view)).getDrawable()));
        MyScreens.click(card, "更多");
        MyScreens.click(card, "保存");
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

        MyScreens.click(card, "设置充电号");
        // The edit screen is started for a result: waitForResult gives its intent and follow opens
        // it, so the card can later be handed that screen's result.
        Intent toEdit = MyScreens.waitForResult(card, EditChargerNumberFragment.class.getName()).intent;
        BaseActivity edit = MyScreens.follow(toEdit);
        // "1abc" starts with a digit, which the rule in the toast forbids, so saving is refused.
        MyScreens.type(edit, R.id.charger_number_edit, "1abc");
        MyScreens.toolbarAction(edit, "保存");
        assertEquals("充电号由2~16个字母,数字,下划线组成(必须字母开头)", ShadowToast.getTextOfLatestToast());
        // "ev_wang" has 7 letters and an underscore and starts with a letter, inside the 2 to 16
        // range; saving then asks for confirmation with 确定.
        MyScreens.type(edit, R.id.charger_number_edit, "ev_wang");
        MyScreens.toolbarAction(edit, "保存");
        MyScreens.click(edit, "确定");
        waitFinish(edit);
        assertEquals("ev_wang", Api.getMyApi().getUserInfo().toBlocking().first().getData().getDetailInfo().getEid());
        // The edit screen's result code is fed back to the card by hand through receiveResult,
        // which runs the card's result handling before its label is checked.
        shadowOf(card).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        MyScreens.waitText(card, "充电号：ev_wang");
    }
}
