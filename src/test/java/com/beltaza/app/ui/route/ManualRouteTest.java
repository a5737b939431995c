package com.beltaza.app.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.SpotDao;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.Cluster;
import com.beltaza.app.ui.DBKeys;
import com.obvezo.DBUtils;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ManualRouteTest {
    private Activity mPlanner;

    /** At Guomao in Beijing, signed in, the spot packages in plugs.db as the push service stores them. */
    @Before
    public void setUp() {
        System.setProperty("amap.location", "39.9087,116.4605");
        OrderTesting.signIn();
        DBUtils.delete(DBKeys.SPOTS_TIME);
        DBUtils.delete(DBKeys.SPOTS_PACKAGES);
        // plugs.db is opened before the service's download thread writes to it
        final SpotDao spots = DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao();
        Robolectric.buildService(FSMQTTService.class).create().startCommand(0, 1);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return spots.count() >= 10;
            }
        });
        mPlanner = RouteTest.openPlanner();
    }

    private static Activity next(final Activity from) {
        final Intent[] started = new Intent[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return Robolectric.buildActivity(CommonActivity.class, started[0]).setup().get();
    }

    /** Taps the spot's marker on the map, then "choose this spot" in the window it opens. */
    private static void pickStop(final NavigationPlugSelectFragment stops, final String name) {
        final Marker[] found = new Marker[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                for (Marker m : stops.mAMap.getMapScreenMarkers()) {
                    if (m.getObject() instanceof Spot && name.equals(((Spot) m.getObject()).getName())) {
                        found[0] = m;
                    }
                }
                return found[0] != null;
            }
        });
        stops.mAMap.performMarkerClick(found[0]);
        // a tap on the window's text goes to the window, which takes it; the window as drawn on the map
        final View[] window = new View[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                window[0] = TestBackend.viewWithText(stops.getView(), "选择该站点充电");
                while (window[0] != null && !window[0].hasOnClickListeners()) {
                    window[0] = (View) window[0].getParent();
                }
                return window[0] != null && window[0].isShown() && window[0].getWidth() > 0 && window[0].getHeight() > 0;
            }
        });
        OrderTesting.click(window[0]);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // both legs drawn: the marker shows the spot as this step's stop
                return found[0].getObject() instanceof SelectedPlug && name.equals(
                        stops.mSelectedPlugList.get(stops.mSelectedPlugList.size() - 1).getPlug().getName());
            }
        });
    }

    /** To Zhengzhou: the planned result, then planning by hand; the screen where stops are picked. */
    private NavigationPlugSelectFragment stopsScreen() {
        OrderTesting.click(mPlanner.findViewById(R.id.navi_end_edit));
        RouteTest.pick(mPlanner, "郑州东站");
        while (shadowOf(mPlanner).getNextStartedActivity() != null) {
            // the pickers opened so far
        }
        OrderTesting.click(mPlanner.findViewById(R.id.submit));
        Activity result = next(mPlanner);
        // the "plan by hand" entry at the end of the result page's tool bar
        OrderTesting.click((View) TestBackend.viewWithText(result.findViewById(R.id.tool_bar), "手动规划").getParent());

        final Activity manual = next(result);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return manual.findViewById(R.id.select_layout).getVisibility() == View.VISIBLE;
            }
        });
        OrderTesting.click(manual.findViewById(R.id.submit));
        return (NavigationPlugSelectFragment) ((BaseActivity) next(manual)).getFragment();
    }

    /** From the planned result to planning by hand; two stops picked on the map, the route saved. */
    @Test
    public void planByHandWithTwoStopsAndSave() {
        final NavigationPlugSelectFragment stops = stopsScreen();
        pickStop(stops, "保定服务区充电站");
        OrderTesting.click(stops.getView().findViewById(R.id.next));
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return TestBackend.viewWithText(stops.getView(), "第 2 次停留") != null;
            }
        });
        pickStop(stops, "安阳服务区充电站");
        OrderTesting.click(stops.getView().findViewById(R.id.next));
        OrderTesting.click(OrderTesting.inDialog("查看路线"));
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // the save row once laid out below the map
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                View save = stops.getView().findViewById(R.id.save);
                return save.isShown() && save.getHeight() > 0;
            }
        });
        OrderTesting.click(stops.getView().findViewById(R.id.save));
        RouteTest.textShown(stops.getActivity(), R.id.save, "分享路线");

        List<String> via = new ArrayList<>();
        for (PathPlan p : Api.getRouteApi().getRouteRecord(1, 50).toBlocking().first().getData()) {
            if (p.getType() == 2) {
                for (Spot s : p.getViaSpots()) {
                    via.add(s.getName());
                }
                assertEquals("郑州市", p.getDestination().getName());
            }
        }
        assertEquals("[保定服务区充电站, 安阳服务区充电站]", via.toString());
    }

    /** A stop's charge adds its speed times the hours: one hour at a slow spot is too little to go on. */
    @Test
    public void tooShortAChargeKeepsTheStep() {
        NavigationPlugSelectFragment stops = stopsScreen();
        pickStop(stops, "保定服务区充电站");
        SeekBar hours = (SeekBar) stops.getView().findViewById(R.id.seekBar);
        hours.setProgress(0);
        assertEquals("在此充电1小时  (15公里)", ((TextView) stops.getView().findViewById(R.id.distance_tv)).getText().toString());
        OrderTesting.click(stops.getView().findViewById(R.id.next));
        assertNotNull(OrderTesting.inDialog("您的剩余里程范围内未找到合适的充电点，可调整停留充电时长后再次尝试"));
        assertNotNull(TestBackend.viewWithText(stops.getView(), "第 1 次停留"));
    }

    /** The names of the single spots on the stop screen's map, and the counts of its clusters (a phone groups near spots). */
    private static String spotsShown(NavigationPlugSelectFragment stops) {
        List<String> names = new ArrayList<>();
        for (Marker m : stops.mAMap.getMapScreenMarkers()) {
            if (m.getObject() instanceof Spot) {
                names.add(((Spot) m.getObject()).getName());
            } else if (m.getObject() instanceof Cluster) {
                names.add(((Cluster) m.getObject()).getCount() + "个");
            }
        }
        Collections.sort(names);
        return names.toString();
    }

    /** The route filter of the stop screen; with the tag "商场" picked only the spots so tagged stay. + and − zoom its map. */
    @Test
    public void routeFilterKeepsTheTaggedSpots() {
        final NavigationPlugSelectFragment stops = stopsScreen();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return spotsShown(stops).equals("[2个, 3个, 保定服务区充电站, 石家庄服务区充电站]");
            }
        });
        // + zooms the map in around its centre: 保定 stays, the others leave the view
        final float zoom = stops.mAMap.getCameraPosition().zoom;
        OrderTesting.click(stops.getView().findViewById(R.id.map_zoom_in));
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return stops.mAMap.getCameraPosition().zoom > zoom && spotsShown(stops).equals("[保定服务区充电站]");
            }
        });
        OrderTesting.click(stops.getView().findViewById(R.id.map_zoom_out));
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return spotsShown(stops).equals("[2个, 3个, 保定服务区充电站, 石家庄服务区充电站]");
            }
        });
        // the settings entry at the end of the stop screen's tool bar
        OrderTesting.click((View) TestBackend.viewWithText(stops.mToolbar, "偏好设置").getParent());
        Fragment setting = null;
        for (Fragment f : stops.getFragmentManager().getFragments()) {
            if (f instanceof NavigationRouteSettingFragment) {
                setting = f;
            }
        }
        View tag = TestBackend.viewWithText(setting.getView(), "商场");
        while (!tag.hasOnClickListeners()) {
            tag = (View) tag.getParent();
        }
        OrderTesting.click(tag);
        OrderTesting.click(setting.getView().findViewById(R.id.confirm));
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return spotsShown(stops).equals("[西单商场充电站, 首都机场T3充电站]");
            }
        });
        // confirming closes the filter and leaves the stop screen open
        assertFalse(setting.isAdded() || stops.getActivity().isFinishing());
    }
}
