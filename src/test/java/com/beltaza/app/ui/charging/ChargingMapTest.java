package com.beltaza.app.ui.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.DBKeys;
import com.obvezo.DBUtils;
import com.beltaza.app.ui.charging.list.PlugsListFragment;
import com.beltaza.app.ui.charging.map.PlugsMapFragment;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Map, list, panel, help: the charging tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ChargingMapTest {

    /** Starts the MQTT service as the splash does (spot packages into plugs.db), then the main screen. */
    static final String AT_GUOMAO = "39.9087,116.4605";
    static ServiceController<FSMQTTService> sService;
    static ActivityController<MainActivity> sMain;

    /** Each test starts with the server's seed data. */
    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The screens and the MQTT service stop as the app's do, so the next test starts afresh. */
    @After
    public void tearDown() {
        if (sMain != null) sMain.pause().stop().destroy();
        if (sService != null) {
            sService.destroy();
            // its MQTT disconnect runs on the client's own thread; the next test restarts the broker
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        sMain = null;
        sService = null;
    }

    static MainActivity startMain(String latLng) {
        System.setProperty("amap.location", latLng);
        // a Gallery (the chargers' area strip) tells its selection after layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        // a fresh install: DBUtils keeps values in a static cache that outlives Robolectric's prefs
        DBUtils.delete(DBKeys.SPOTS_TIME);
        DBUtils.delete(DBKeys.SPOTS_PACKAGES);
        sService = Robolectric.buildService(FSMQTTService.class).create().startCommand(0, 1);
        sMain = Robolectric.buildActivity(MainActivity.class).setup();
        return sMain.get();
    }

    /** Signs the seed user in as the login screen does: the real login call, then App.login. */
    static void signIn() {
        MyApi.Account account = Api.getMyApi().login("13800000001", "123456", "86").toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
        // the login notice is delivered before the screens (and the MQTT service) start
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static ChargingFragment charging(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChargingFragment) return (ChargingFragment) f;
        }
        throw new AssertionError("no charging tab");
    }

    public static List<String> spotNames(List<Marker> markers) {
        List<String> names = new ArrayList<>();
        for (Marker m : markers) {
            if (m.getObject() instanceof Spot) names.add(((Spot) m.getObject()).getName());
        }
        return names;
    }

    static Marker spotMarker(final PlugsMapFragment map, final String name) {
        // the spot package is in plugs.db first
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return DaoHelper.Instance(map.getActivity()).getDaoSession().getSpotDao().count() > 0;
            }
        });
        final Marker[] found = new Marker[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                for (Marker m : map.mAMap.getMapScreenMarkers()) {
                    if (m.getObject() instanceof Spot && name.equals(((Spot) m.getObject()).getName())) found[0] = m;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Waits until a shown text under root contains the given text. */
    public static void waitShown(final View root, final String text) {
        try {
            TestBackend.waitFor(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    // delayed posts (e.g. the panel 300 ms after the map loads) run as time goes on
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                    return texts(root).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in: " + texts(root));
        }
    }

    @Test
    public void mapShowsTheSpotsAroundAndMoreWhenZoomedOut() {
        MainActivity main = startMain(AT_GUOMAO);
        final PlugsMapFragment map = (PlugsMapFragment) charging(main).getCurrentFragment();
        assertNotNull(spotMarker(map, "国贸地下停车场充电站"));
        assertEquals("[国贸地下停车场充电站]", spotNames(map.mAMap.getMapScreenMarkers()).toString());
        for (int i = 0; i < 4; i++) {
            map.getView().findViewById(R.id.map_zoom_out).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertNotNull(spotMarker(map, "西单商场充电站"));
    }

    @Test
    public void tappingAMarkerOpensTheSpotPanel() {
        MainActivity main = startMain(AT_GUOMAO);
        PlugsMapFragment map = (PlugsMapFragment) charging(main).getCurrentFragment();
        map.mAMap.performMarkerClick(spotMarker(map, "国贸地下停车场充电站"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final PanelFragment panel = (PanelFragment) main.getSupportFragmentManager().findFragmentByTag(PanelFragment.INFO_PANEL);
        assertNotNull(panel);
        waitShown(panel.getView(), "国贸地下停车场充电站");
    }

    @Test
    public void headerTogglesToTheNearbyList() {
        MainActivity main = startMain(AT_GUOMAO);
        final ChargingFragment charging = charging(main);
        charging.getView().getRootView().findViewById(R.id.menu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(charging.getCurrentFragment() instanceof PlugsListFragment);
        final View list = charging.getCurrentFragment().getView();
        waitShown(list, "国贸地下停车场充电站");
    }

    @Test
    public void helpShowsTheSpeedIcons() {
        MainActivity main = startMain(AT_GUOMAO);
        charging(main).getView().getRootView().findViewById(R.id.help).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String speed : new String[]{"超级充电", "快速充电", "慢速充电"}) {
            android.widget.TextView label = (android.widget.TextView) TestBackend.viewWithText(dialog, speed);
            assertTrue(speed, label.isShown());
            assertNotNull(label.getCompoundDrawables()[1]); // its icon above the label
        }
        TestBackend.viewWithText(dialog, "关闭").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof android.widget.TextView && v.isShown()) b.append(((android.widget.TextView) v).getText()).append(" | ");
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }
}
