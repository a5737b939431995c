package com.beltaza.app.ui.charging.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.ChargingMapTest;
import com.beltaza.app.ui.charging.map.PlugsMapFragment;
import com.obvezo.DBUtils;
import com.beltaza.app.bean.UserSearchFilter;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.ChargingFragment;
import com.beltaza.app.ui.charging.list.PlugsListFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.view.FilterLayout;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;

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

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Filter the charging tab's list (and save it as my default) and its map, edit the saved search preference. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    private ActivityController<MainActivity> mMain;
    private ServiceController<FSMQTTService> mService;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        if (mMain != null) mMain.pause().stop().destroy();
        if (mService != null) mService.destroy();
    }

    /** Signs the seed user in as the login screen does: the real login call, then App.login. */
    private static void signIn() {
        MyApi.Account account = Api.getMyApi().login("13800000001", "123456", "86").toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen at Guomao (as ChargingMapTest opens it), its charging tab switched to the list. */
    private PlugsListFragment openList() {
        ChargingFragment charging = openCharging();
        charging.getView().getRootView().findViewById(R.id.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PlugsListFragment list = (PlugsListFragment) charging.getCurrentFragment();
        waitFor(list.getView(), "国贸地下停车场充电站", null);
        return list;
    }

    /** The main screen at Guomao, its charging tab on the map. */
    private ChargingFragment openCharging() {
        System.setProperty("amap.location", "39.9087,116.4605");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        ChargingFragment charging = null;
        for (Fragment f : mMain.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChargingFragment) charging = (ChargingFragment) f;
        }
        return charging;
    }

    /** The panel the header tab opens (nearby, sort or filtering). */
    private static View openPanel(PlugsListFragment list, int tab, String tag) {
        list.getView().findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Waits until root shows the text (and no longer the gone one, when given). */
    static void waitFor(final View root, final String text, final String gone) {
        try {
            TestBackend.waitFor(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                    String shown = texts(root);
                    return shown.contains(text) && (gone == null || !shown.contains(gone));
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("want \"" + text + "\" without \"" + gone + "\" in: " + texts(root));
        }
    }

    /** The texts of every row of the list, each row swiped into view as a user scrolls down to it. */
    static String listed(android.support.v7.widget.RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            b.append(texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return b.toString();
    }

    /** Clicks the view showing the text, or its nearest parent that takes clicks (a label, a row). */
    static void click(View root, String text) {
        View v = TestBackend.viewWithText(root, text);
        assertNotNull("no " + text + " in: " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cityTagAndOperatorListOnlyMatchingSpotsAndAreSavedAsMyDefault() {
        signIn();
        PlugsListFragment list = openList();
        View nearby = openPanel(list, R.id.layout_near, FilterLayout.NEARBY);
        waitFor(nearby, "北京市", null);
        click(nearby, "北京市");
        nearby.findViewById(R.id.confirm).performClick();
        waitFor(list.getView(), "国贸地下停车场充电站", "天津南站充电站");

        View filter = openPanel(list, R.id.layout_filter, FilterLayout.FILTERING);
        click(filter, "24小时");
        click(filter, "不限");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "示例运营");
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.check_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.confirm).performClick();

        // in Beijing, open all day, run by the demo operator: Wangjing and Zhongguancun
        // (Guomao is not open all day, Xidan and the airport have another operator, Tianjin is elsewhere)
        waitFor(list.getView(), "望京科技园充电站", "国贸地下停车场充电站");
        String shown = listed((android.support.v7.widget.RecyclerView) list.getView().findViewById(R.id.list));
        assertTrue(shown, shown.contains("中关村软件园充电站"));
        assertFalse(shown, shown.contains("首都机场T3充电站") || shown.contains("天津南站充电站"));
        UserSearchFilter stored = Api.getFilterApi().getPreferences().toBlocking().first().getData();
        assertEquals("demo", stored.getOperatorKeys());
        assertEquals("1", stored.getTags());
    }

    @Test
    public void aGuestSavingTheFilterIsSentToSignIn() {
        PlugsListFragment list = openList();
        View filter = openPanel(list, R.id.layout_filter, FilterLayout.FILTERING);
        click(filter, "商场");
        filter.findViewById(R.id.check_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mMain.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(com.beltaza.app.ui.my.login.RegisteFragment.class.getName(),
                started.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        // the panel stays open and the list is not filtered
        assertTrue(list.getChildFragmentManager().findFragmentByTag(FilterLayout.FILTERING).isVisible());
        assertTrue(texts(list.getView()).contains("国贸地下停车场充电站"));
    }

    @Test
    public void theSortPanelReordersTheListByScore() {
        PlugsListFragment list = openList();
        View sort = openPanel(list, R.id.layout_sort, FilterLayout.SORT);
        click(sort, "评分最高");
        // the best rated first (Wangjing 5, Zhongguancun 4.8) instead of the nearest (Guomao)
        final android.support.v7.widget.RecyclerView spots = (android.support.v7.widget.RecyclerView) list.getView().findViewById(R.id.list);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                android.support.v7.widget.RecyclerView.ViewHolder first = spots.findViewHolderForAdapterPosition(0);
                return first != null && texts(first.itemView).startsWith("望京科技园充电站");
            }
        });
        assertTrue(texts(spots.findViewHolderForAdapterPosition(1).itemView).startsWith("中关村软件园充电站"));
        assertTrue(texts(list.getView()).contains("评分最高"));
    }

    /** Brand: the filter's brand row opens the brand list; the brand tapped there is the one filtered by. */
    @Test
    public void brandTappedInTheBrandListIsFilteredBy() {
        signIn();
        PlugsListFragment list = openList();
        View filter = openPanel(list, R.id.layout_filter, FilterLayout.FILTERING);
        click(filter, "请在此设置品牌车型");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "电动先锋");
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor(filter, "电动先锋", "请在此设置品牌车型");
    }

    @Test
    public void preferenceScreenSavesTheChangedOptions() {
        signIn();
        Activities.startActivity(RuntimeEnvironment.getApplication(), SettingSearchPreferenceFragment.class);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final BaseActivity screen = (BaseActivity) Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // the parking switch carries its word 停车免费, shown just above it as on the filter page
        View word = TestBackend.viewWithText(root, "停车免费");
        View toggle = screen.findViewById(R.id.checkbox_parking_free);
        assertTrue("停车免费 not shown", word != null && word.isShown() && word.getHeight() > 0);
        int[] w = new int[2];
        int[] t = new int[2];
        word.getLocationInWindow(w);
        toggle.getLocationInWindow(t);
        assertTrue("停车免费 not just above the switch", w[1] + word.getHeight() == t[1] && w[0] == t[0]);
        click(root, "24小时");
        click(root, "免费停车");
        click(screen.findViewById(R.id.recyclerView_type), "运营商");
        click(root, "保存");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return screen.isFinishing();
            }
        });
        UserSearchFilter stored = Api.getFilterApi().getPreferences().toBlocking().first().getData();
        assertEquals("1,2", stored.getTags());
        assertEquals(Integer.valueOf(2), stored.getOperateType());
    }

    @Test
    public void operatorFilterOnTheMapKeepsOnlyItsSpots() {
        // a fresh install as the splash leaves it: the MQTT service loads the spot package into plugs.db
        DBUtils.delete(DBKeys.SPOTS_TIME);
        DBUtils.delete(DBKeys.SPOTS_PACKAGES);
        mService = Robolectric.buildService(FSMQTTService.class).create().startCommand(0, 1);
        final PlugsMapFragment map = (PlugsMapFragment) openCharging().getCurrentFragment();
        waitForMarkers(map, "国贸地下停车场充电站", null);

        click(map.getView(), "筛选");
        View filter = map.getChildFragmentManager().findFragmentByTag(FilterLayout.FILTERING).getView();
        click(filter, "不限");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "合作运营");
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.confirm).performClick();
        // Guomao is run by the demo operator, Xidan (farther out) by the other one
        waitForMarkers(map, null, "国贸地下停车场充电站");
        for (int i = 0; i < 4; i++) {
            map.getView().findViewById(R.id.map_zoom_out).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        waitForMarkers(map, "西单商场充电站", "国贸地下停车场充电站");

        // the panel drops below the bar, so a finger on the word 筛选 a second time closes it
        click(map.getView(), "筛选");
        View word = TestBackend.viewWithText(map.getView(), "筛选");
        TestBackend.touch(word, word.getWidth() / 2f);
        assertFalse(map.getChildFragmentManager().findFragmentByTag(FilterLayout.FILTERING).isVisible());
    }

    /** On the map: a user who refused the location picks a city; the map zooms out over it. */
    @Test
    public void aCityPickedOnTheMapWithoutLocationZoomsOutToIt() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        PlugsMapFragment map = null;
        for (Fragment f : mMain.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChargingFragment) map = (PlugsMapFragment) ((ChargingFragment) f).getCurrentFragment();
        }
        click(map.getView(), "全国");
        View nearby = map.getChildFragmentManager().findFragmentByTag(FilterLayout.NEARBY).getView();
        waitFor(nearby, "北京市", null);
        click(nearby, "北京市");
        nearby.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4.3f, map.mAMap.getCameraPosition().zoom, 0.01f);
    }

    /** Waits until the map shows a marker of the spot (and none of the gone one, when given). */
    private static void waitForMarkers(final PlugsMapFragment map, final String name, final String gone) {
        try {
            TestBackend.waitFor(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                    List<String> names = ChargingMapTest.spotNames(map.mAMap.getMapScreenMarkers());
                    return (name == null || names.contains(name)) && (gone == null || !names.contains(gone));
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("want " + name + " without " + gone + " on the map: "
                    + ChargingMapTest.spotNames(map.mAMap.getMapScreenMarkers()));
        }
    }
}
