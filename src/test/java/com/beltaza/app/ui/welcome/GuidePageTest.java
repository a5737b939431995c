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

/** SH2 the intro guide pages, the forwarding once the guide flag is stored, SH12 the agreement screen. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {
    @Before
    public void firstRun() {
        DBUtils.delete(DBKeys.LOGIN_GUIDE);
    }

    @Test
    public void threePagesThenNextOpensConsent() {
        GuidePageActivity guide = Robolectric.setupActivity(GuidePageActivity.class);
        ViewPager pager = guide.findViewById(R.id.in_viewpager);
        View next = guide.findViewById(R.id.bt_next);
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
        assertTrue(guide.isFinishing());
    }

    @Test
    public void storedGuideFlagForwardsConsentAndGuideToSplash() {
        DBUtils.write(DBKeys.LOGIN_GUIDE, 1);
        PrivacyActivity privacy = Robolectric.setupActivity(PrivacyActivity.class);
        assertEquals(GuidePageActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        GuidePageActivity guide = Robolectric.setupActivity(GuidePageActivity.class);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void agreementScreenShowsTheAgreement() {
        Activities.startActivity(RuntimeEnvironment.getApplication(),
                new Intent(RuntimeEnvironment.getApplication(), PrivacyProtocolActivity.class));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PrivacyProtocolActivity.class, started).setup().visible().get();
        TextView text = screen.findViewById(R.id.content);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().startsWith("User agreement"));
    }
}
