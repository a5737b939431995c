/*
 * Robolectric tests that take the main screen, started at Guomao through ChargingMapTest's
 * helpers, into a single charging spot. They open a spot by id, report an unknown id, and start
 * voice navigation from the map's info panel. Each test acts on the main activity, then takes the
 * activity it started and builds that one itself, since Robolectric records started intents
 * without launching them. The click and follow helpers are static so other tests in the package
 * can use them.
 */
package com.beltaza.app.ui.charging;

import static com.beltaza.app.ui.charging.ChargingMapTest.texts;
import static com.beltaza.app.ui.charging.ChargingMapTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.nav.NaviActivity;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.utils.Actions;
import com.obvezo.app.CommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One spot by id, navigation. */
@RunWith(RobolectricTestRunner.class)
public class SpotScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // Cleanup goes to a fresh ChargingMapTest instance, so this class ends each test the same
        // way that one does.
        new ChargingMapTest().tearDown();
    }

    /** Clicks the view showing the text, or its nearest parent that takes clicks (a list row). */
    static void click(View root, String text) {
        View v = TestBackend.viewWithText(root, text);
        if (v == null) throw new AssertionError("no " + text + " in: " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs the main looper's pending work so the click's effects are in place when the helper
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // Whatever component the intent names, it is built as CommonActivity and taken through
        // setup before it is returned.
        return Robolectric.buildActivity(CommonActivity.class, next).setup().get();
    }

    @Test
    public void aSpotOpensByItsId() {
        MainActivity main = ChargingMapTest.startMain(ChargingMapTest.AT_GUOMAO);
        Actions.plugInfo(main, "1006");
        Activity screen = follow(main);
        waitShown(screen.getWindow().getDecorView(), "天津南站充电站");
    }

    @Test
    public void anUnknownSpotIdIsTold() {
        MainActivity main = ChargingMapTest.startMain(ChargingMapTest.AT_GUOMAO);
        Actions.plugInfo(main, "9999");
        // An unknown id still starts a screen, which follow asserts; the error then shows only as
        // a toast.
        follow(main);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "充电点不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void naviFromThePanelStartsVoiceNavigationToTheSpot() {
        MainActivity main = ChargingMapTest.startMain(ChargingMapTest.AT_GUOMAO);
        com.beltaza.app.ui.charging.map.PlugsMapFragment map = (com.beltaza.app.ui.charging.map.PlugsMapFragment) ChargingMapTest.charging(main).getCurrentFragment();
        // The marker click and the idle after it come before the panel fragment is looked up under
        // INFO_PANEL.
        map.mAMap.performMarkerClick(ChargingMapTest.spotMarker(map, "国贸地下停车场充电站"));
        shadowOf(Looper.getMainLooper()).idle();
        PanelFragment panel = (PanelFragment) main.getSupportFragmentManager().findFragmentByTag(PanelFragment.INFO_PANEL);
        waitShown(panel.getView(), "国贸地下停车场充电站");
        panel.getView().findViewById(R.id.navi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, "语音导航");
        Intent navi = shadowOf(main).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        // The navigation intent must carry 39.9087 in its endlnt extra, within 1e-6; with the
        // default of 0, a missing extra fails.
        assertEquals(39.9087, navi.getDoubleExtra("endlnt", 0), 1e-6);
        NaviActivity screen = Robolectric.buildActivity(NaviActivity.class, navi).setup().get();
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
