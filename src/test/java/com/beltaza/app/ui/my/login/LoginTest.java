/*
 * Robolectric tests of sign-up by SMS code, a wrong code, password login, password reset and a
 * returning-QQ sign-in, all run against TestBackend. Each test starts signed out, opens a screen
 * with MyScreens.open using a fragment class and a Bundle, and steps to the next screen with
 * MyScreens.next. The tests wait on toasts or on a screen finishing through TestBackend.waitFor.
 * SMS codes are read back from the backend through phoneVerificationCode. The reset test puts the
 * seed account's password back at its end, because other tests sign in with it.
 */
package com.beltaza.app.ui.my.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.my.MyScreens;
import com.beltaza.app.ui.my.setting.UserBaseInfoFragment;
import com.beltaza.app.utils.Actions;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before each test, so every flow starts with the backend started and no user signed in.
     */
    @Before
    public void signedOut() {
        TestBackend.start();
        App.logout();
    }

    /**
     * A screen that completes its step finishes itself, so finishing is used as the sign that the
     * step succeeded.
     */
    private static void waitFinish(final Activity a) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return a.isFinishing();
            }
        });
    }

    /** A new phone registers with the SMS code, then lands on the "pick your car" step. */
    @Test
    public void registerWithSmsCode() {
        BaseActivity host = MyScreens.open(UserBaseInfoFragment.class, null);
        // With no stored account type, starting login from this host leads to the code-login
        // screen (RegisteFragment); compare the QQ test, where a stored type leads elsewhere.
        Actions.login(host);
        final BaseActivity reg = MyScreens.next(host, RegisteFragment.class);
        MyScreens.type(reg, R.id.userphone, "13900000077");
        // A phone number alone does not enable the button; it needs the protocol box pressed as
        // well.
        assertFalse(reg.findViewById(R.id.registe).isEnabled());
        MyScreens.press(reg, R.id.protocol_radio);
        assertTrue(reg.findViewById(R.id.registe).isEnabled());
        MyScreens.press(reg, R.id.registe);

        final BaseActivity next = MyScreens.next(reg, RegisteNextFragment.class);
        // The "sent" toast is awaited before the code is read back, so the code fetched is the one
        // just issued.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "验证码短信已发送,请注意查收".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // the SMS the user receives: the newest code for this phone
        String code = Api.getMyApi().phoneVerificationCode("13900000077", "86", 6).toBlocking().first().getVcode();
        MyScreens.type(next, R.id.user_verification_code_edit, code);
        MyScreens.press(next, R.id.finish);
        waitFinish(next);
        // A new account's nickname is "用户" plus the phone's last four digits: 13900000077 gives
        // 用户0077.
        assertEquals("用户0077", App.getAccountUser().getNickname());
        BaseActivity finish = MyScreens.next(next, RegisteFinishFragment.class);
        MyScreens.press(finish, R.id.sure);
        MyScreens.press(finish, R.id.car_type_layout);
        MyScreens.click(finish, "示例汽车");
        MyScreens.click(finish, "示例E5");
        MyScreens.press(finish, R.id.sure);
        // Picking the brand and then the model and confirming finishes the screen; the server then
        // lists the chosen car's vehicle id.
        waitFinish(finish);
        assertEquals("m11", Api.getMyApi().getMyCar().toBlocking().first().getData().get(0).getVehicleId());
    }

    /** A wrong SMS code keeps the user signed out and shows the server's message. */
    @Test
    public void wrongSmsCodeIsRefused() {
        // These two extras let RegisteNextFragment open directly, without the register step that
        // would normally supply them.
        Bundle b = new Bundle();
        b.putString("phone", "13900000078");
        b.putString("nationalCode", "86");
        final BaseActivity next = MyScreens.open(RegisteNextFragment.class, b);
        MyScreens.type(next, R.id.user_verification_code_edit, "000000x");
        MyScreens.press(next, R.id.finish);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(App.isLogin());
        // On a refused code the screen stays open, so the user can retry.
        assertFalse(next.isFinishing());
    }

    /** Account + password login from the code-login screen's "use password" link. */
    @Test
    public void passwordLogin() {
        Bundle b = new Bundle();
        BaseActivity reg = MyScreens.open(RegisteFragment.class, b);
        MyScreens.press(reg, R.id.use_password);
        final BaseActivity login = MyScreens.next(reg, ChargerlinkLoginFragment.class);
        MyScreens.type(login, R.id.userName, MyScreens.PHONE);
        MyScreens.type(login, R.id.password, "654321");
        // the password box shows dots for what is typed
        assertTrue(((android.widget.TextView) login.findViewById(R.id.password)).getTransformationMethod()
                instanceof android.text.method.PasswordTransformationMethod);
        MyScreens.press(login, R.id.protocol_radio);
        // The first attempt uses a password the seed account does not have, so an error toast
        // appears and nobody is signed in.
        MyScreens.press(login, R.id.login);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(App.isLogin());

        MyScreens.type(login, R.id.password, MyScreens.PASSWORD);
        MyScreens.press(login, R.id.login);
        waitFinish(login);
        assertEquals("电车小王", App.getAccountUser().getNickname());
        // The login screen returns RESULT_OK to its caller on success.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** Forgot password from the password login: phone, SMS code, new password; then signed in with it. */
    @Test
    public void forgotPasswordResetsAndSignsIn() {
        BaseActivity login = MyScreens.open(ChargerlinkLoginFragment.class, null);
        MyScreens.press(login, R.id.forget);
        BaseActivity forgot = MyScreens.next(login, ForgotFragment.class);
        // A ten-digit number is refused on the spot: the toast is asserted right after the press,
        // without waiting for the backend.
        MyScreens.type(forgot, R.id.user_phone, "1380000000");
        MyScreens.press(forgot, R.id.next);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        MyScreens.type(forgot, R.id.user_phone, "13800000002");
        MyScreens.press(forgot, R.id.next);
        BaseActivity next = MyScreens.next(forgot, ForgotNextFragment.class);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "验证码短信已发送,请注意查收".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String code = Api.getMyApi().phoneVerificationCode("13800000002", "86", 8).toBlocking().first().getVcode();
        MyScreens.type(next, R.id.user_verification_code_edit, code);
        MyScreens.press(next, R.id.finish);
        BaseActivity reset = MyScreens.next(next, ForgotResetPasswordFragment.class);
        // the repeat typed first: the new password typed after it enables the button too
        MyScreens.type(reset, R.id.repassword, "abc12346");
        MyScreens.type(reset, R.id.password, "abc12345");
        // The button is enabled even though the two fields differ; the mismatch is only caught on
        // submit, by the error_diff toast.
        assertTrue(reset.findViewById(R.id.submit).isEnabled());
        MyScreens.press(reset, R.id.submit);
        assertEquals(reset.getString(R.string.error_diff_reset_password_tips), ShadowToast.getTextOfLatestToast());
        MyScreens.type(reset, R.id.repassword, "abc12345");
        MyScreens.press(reset, R.id.submit);
        waitFinish(reset);
        // A successful reset also signs the user in.
        assertEquals("充电小助手", App.getAccountUser().getNickname());
        App.logout();
        // After logging out, direct API logins confirm that the new password works and the old one
        // fails.
        assertTrue(Api.getMyApi().login("13800000002", "abc12345", "86").toBlocking().first().isSuccess());
        assertFalse(Api.getMyApi().login("13800000002", "123456", "86").toBlocking().first().isSuccess());
        // back to the seed's password, for other tests
        String back = Api.getMyApi().phoneVerificationCode("13800000002", "86", 8).toBlocking().first().getVcode();
        assertTrue(Api.getMyApi().phoneResetPassword("13800000002", back, "86", "123456").toBlocking().first().isSuccess());
    }

    /** A returning QQ user goes to the sign-in screen of that platform; the QQ stand-in cancels. */
    @Test
    public void returningQqUserSignInIsCancelled() {
        // what an earlier QQ sign-in leaves behind
        com.obvezo.DBUtils.write(com.beltaza.app.ui.DBKeys.ACCOUNT_TYPE, 31);
        // With that stored account type, starting login leads to LoginFragment instead of the
        // code-login screen.
        BaseActivity host = MyScreens.open(UserBaseInfoFragment.class, null);
        Actions.login(host);
        BaseActivity login = MyScreens.next(host, LoginFragment.class);
        // The password field is hidden on this screen for the stored type.
        assertEquals(android.view.View.GONE, login.findViewById(R.id.password_layout).getVisibility());
        MyScreens.press(login, R.id.login);
        // The wait ends when no dialog was ever shown or the latest one is dismissed; after that,
        // the user must still be signed out and the screen still open.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                        || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertFalse(App.isLogin());
        assertFalse(login.isFinishing());
    }
}
