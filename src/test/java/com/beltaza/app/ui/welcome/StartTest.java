package com.beltaza.app.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void consentThenSplashOpensTheMainScreen() {
        TestBackend.start();
        PrivacyActivity privacy = Robolectric.setupActivity(PrivacyActivity.class);
        privacy.findViewById(R.id.privacy_btn_agree).performClick();
        Intent toWelcome = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, toWelcome).setup().get();
        // the one-time permission notice: its only button goes on
        TestBackend.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的").performClick();
        final Intent[] toMain = new Intent[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                toMain[0] = shadowOf(welcome).getNextStartedActivity();
                return toMain[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), toMain[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain[0]).setup().get();
        assertNotNull(main.findViewById(R.id.container));
    }
}
