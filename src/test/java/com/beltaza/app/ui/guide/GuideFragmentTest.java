/*
 * Checks the guide screen end to end. It is started through Activities.startActivity, rebuilt in
 * CommonActivity from the recorded intent, and then checked: back is ignored, there are four
 * pages, and a click on the last page's point closes the screen and stores GUIDE_SHOW as false.
 */
package com.beltaza.app.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.ui.DBKeys;
import com.obvezo.DBUtils;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** The feature guide (no opener in the tree), opened as every screen is; only its last-page point closes it. */
@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {
    /** ButterKnife's click debouncer is re-enabled by a posted task; a test that ended right after a click leaves it off. */
    static void clicksEnabled() throws Exception {
        // The field is static, so setBoolean takes a null target; setAccessible is needed because
        // the field is not public.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void lastPagePointClosesGuideAndStoresFlag() throws Exception {
        // Runs before any click, so an earlier test cannot leave the debouncer swallowing the
        // point's click.
        clicksEnabled();
        // Clearing the flag makes the later read reflect only this test's click.
        DBUtils.delete(DBKeys.GUIDE_SHOW);
        Activities.startActivity(RuntimeEnvironment.getApplication(), GuideFragment.class);
        // Activities.startActivity only records the intent on the application's shadow, so the
        // test builds the screen itself from that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(CommonActivity.class, started).setup().visible().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        View point = screen.findViewById(R.id.point_p4);
        assertEquals(4, pager.getAdapter().getCount());

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // Jumps to pages 1, 2 and 3 without smooth scrolling, idling after each so page-change
        // callbacks run; it ends on index 3, the last of four pages.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, pager.getCurrentItem());
        // The point must rest within one pixel of no vertical offset on the last page.
        assertEquals(0f, point.getTranslationY(), 1f);
        point.performClick();
        ShadowLooper.idleMainLooper();
        // Comparing with Boolean.FALSE means a missing flag (null) fails as well.
        assertEquals(Boolean.FALSE, DBUtils.read(DBKeys.GUIDE_SHOW));
        assertTrue(screen.isFinishing());
    }
}
