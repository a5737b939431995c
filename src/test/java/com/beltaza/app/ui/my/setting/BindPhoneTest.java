/*
 * Robolectric test of the phone settings reached from the My tab's phone line. me reads the
 * account info from the server, so each check sees what was saved rather than what the screen
 * shows. changePhone drives the bind-phone screen through number, SMS code and submit. The test
 * flips the move-car switch, waits for the server to follow and sets it back, then changes the
 * number to 13900000088 and back again, checking each time by login which number works.
 */
package com.beltaza.app.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.UserAccountInfo;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyScreens;
import com.beltaza.app.ui.my.login.BindPhoneFragment;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private static UserAccountInfo me() {
        // A blocking read of the signed-in account's info.
        return Api.getMyApi().getUserInfo().toBlocking().first().getData().getAccountInfo();
    }

    /** Change phone screen -> bind phone: number, SMS code, done; the server then holds the new number. */
    private static void changePhone(BaseActivity change, final String to) {
        // The change-phone button opens the bind-phone screen as the next activity.
        MyScreens.press(change, R.id.change_phone);
        final BaseActivity bind = MyScreens.next(change, BindPhoneFragment.class);
        MyScreens.type(bind, R.id.user_phone, to);
        MyScreens.press(bind, R.id.next);
        // Waits for the toast saying the code was sent before asking the backend for that code.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "验证码短信已发送,请注意查收".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The code is read from the backend for the same number with country code 86, as the user
        // would receive it by SMS.
        String code = Api.getMyApi().phoneVerificationCode(to, "86", 7).toBlocking().first().getVcode();
        MyScreens.type(bind, R.id.user_verification_code_edit, code);
        MyScreens.press(bind, R.id.next);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // The bind screen finishing marks the change as done; its result code is checked
                // next.
                return bind.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(bind).getResultCode());
    }

    /** From the My tab's phone line: the move-car switch, then change the number (and back). */
    @Test
    public void switchesAndChangePhone() {
        MyScreens.signIn("13800000003");
        MainActivity main = MyScreens.mainScreen();
        MyScreens.press(main, R.id.my);
        MyScreens.waitText(main, "138****0003");
        MyScreens.press(main, R.id.binding_phone);
        BaseActivity change = MyScreens.next(main, ChangePhoneFragment.class);
        MyScreens.waitText(change, "138****0003");

        // The switch's starting state is read from the server, so the test works whichever way it
        // is set.
        boolean move = me().isSetToMovePhone();
        ((CompoundButton) change.findViewById(R.id.select_move_phone)).setChecked(!move);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Waits until the server holds the flipped value.
                return me().isSetToMovePhone() != move;
            }
        });
        ((CompoundButton) change.findViewById(R.id.select_move_phone)).setChecked(move);

        changePhone(change, "13900000088");
        // Both logins use password 123456: after the change only the new number signs in.
        assertTrue(Api.getMyApi().login("13900000088", "123456", "86").toBlocking().first().isSuccess());
        assertFalse(Api.getMyApi().login("13800000003", "123456", "86").toBlocking().first().isSuccess());
        // Changing back restores 13800000003, which this test signed in with and which the final
        // login checks.
        changePhone(change, "13800000003");
        assertTrue(Api.getMyApi().login("13800000003", "123456", "86").toBlocking().first().isSuccess());
    }
}
