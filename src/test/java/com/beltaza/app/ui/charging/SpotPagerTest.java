package com.beltaza.app.ui.charging;

import static com.beltaza.app.ui.charging.ChargingMapTest.texts;
import static com.beltaza.app.ui.charging.ChargingMapTest.waitShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.map.PlugsMapFragment;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CH8 detail pager, CH10 chargers, CH11 comments: from the spot panel of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SpotPagerTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        new ChargingMapTest().tearDown();
    }

    /** Signed in, the main screen, a tap on the Guomao marker: its panel. */
    public static PanelFragment openPanel() {
        ChargingMapTest.signIn();
        MainActivity main = ChargingMapTest.startMain(ChargingMapTest.AT_GUOMAO);
        PlugsMapFragment map = (PlugsMapFragment) ChargingMapTest.charging(main).getCurrentFragment();
        map.mAMap.performMarkerClick(ChargingMapTest.spotMarker(map, "国贸地下停车场充电站"));
        shadowOf(Looper.getMainLooper()).idle();
        PanelFragment panel = (PanelFragment) main.getSupportFragmentManager().findFragmentByTag(PanelFragment.INFO_PANEL);
        waitShown(panel.getView(), "点评(1)");
        return panel;
    }

    static View openTab(int id) {
        return openTab(openPanel(), id);
    }

    public static View openTab(PanelFragment panel, int id) {
        panel.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return panel.getView();
    }

    @Test
    public void detailTabShowsTheSpotInfo() {
        View v = openTab(R.id.detail_layout);
        waitShown(v, "充电完成后请及时挪车");
    }

    @Test
    public void chargerTabListsTheChargers() {
        View v = openTab(R.id.plug_charger_layout);
        waitShown(v, "A01");
    }

    @Test
    public void commentTabListsTheSpotComments() {
        View v = openTab(R.id.comment_layout);
        waitShown(v, "这里晚上停车收费吗？");
    }
}
