/*
 * Tests the launcher's guide pages, the forwarding to the splash once the guide flag is stored,
 * and the privacy policy and user agreement screens. Each test starts with the LOGIN_GUIDE flag
 * removed, so the guide counts as unseen unless a test writes the flag.
 */
package com.beltaza.app.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.DBKeys;
import com.obvezo.DBUtils;
import com.obvezo.appbase.app.Activities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The intro guide pages (the launcher), the forwarding once the guide flag is stored, the agreement screen. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {
    @Before
    public void firstRun() {
        // Removing the flag before each test stops a value written by one test from forwarding the
        // next test's guide.
        DBUtils.delete(DBKeys.LOGIN_GUIDE);
    }

    @Test
    public void threePagesThenNextOpensConsent() {
        GuidePageActivity guide = Robolectric.setupActivity(GuidePageActivity.class);
        // The next button stays hidden on pages 0 and 1 and appears only on the last of the three.
        // The looper is idled after each page change so the page listener has run before
        // visibility is read.
        ViewPager pager = guide.findViewById(R.id.in_viewpager);
        View next = TestBackend.viewWithText(guide.getWindow().getDecorView(), "下一步");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, next.getVisibility());
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, next.getVisibility());
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        Intent started = shadowOf(guide).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
        // The guide finishes itself when it starts the consent screen.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void storedGuideFlagForwardsTheLauncherToSplash() {
        // With the flag written first, creating the guide forwards straight to WelcomeActivity and
        // finishes.
        DBUtils.write(DBKeys.LOGIN_GUIDE, 1);
        // The launch Intent comes from the package manager, which proves the guide is the launcher
        // activity; that Intent is then used to start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GuidePageActivity.class.getName(), launch.getComponent().getClassName());
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, launch).setup().get();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** The consent screen's policy link opens the privacy policy, which shows its text. */
    @Test
    public void policyLinkShowsThePolicy() {
        PrivacyActivity privacy = Robolectric.setupActivity(PrivacyActivity.class);
        TestBackend.viewWithText(privacy.getWindow().getDecorView(), "《隐私政策》").performClick();
        // The link's Intent is run as CommonActivity, whose fragment view holds the policy text.
        Activity screen = Robolectric.buildActivity(com.obvezo.app.CommonActivity.class,
                shadowOf(privacy).getNextStartedActivity()).setup().visible().get();
        TextView text = ((com.obvezo.appbase.app.BaseActivity) screen).getFragment().getView().findViewById(R.id.content);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().startsWith("隐私政策"));
    }

    @Test
    public void agreementScreenShowsTheAgreement() {
        // Started through Activities on the application, and the captured Intent is then built
        // into the activity, so the test goes the way callers open this screen.
        Activities.startActivity(RuntimeEnvironment.getApplication(),
                new Intent(RuntimeEnvironment.getApplication(), PrivacyProtocolActivity.class));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PrivacyProtocolActivity.class, started).setup().visible().get();
        TextView text = screen.findViewById(R.id.content);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().startsWith("用户协议"));
    }
}
