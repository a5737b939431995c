/*
 * Walks the destination search end to end: a keyword search opens results, a link there lists
 * matching places, and a place opens the spots around it. Each screen is built from the one before
 * with SpotScreensTest.follow, and waitShown polls until a text appears, since the backend answers
 * asynchronously. The test then widens the distance range by touching the bar and checks both the
 * list and the map tab. TestBackend is started before each test and torn down through
 * ChargingMapTest's tearDown.
 */
package com.beltaza.app.ui.charging.search;

import static com.beltaza.app.ui.charging.ChargingMapTest.waitShown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.ChargingMapTest;
import com.beltaza.app.ui.charging.SearchSpotsTest;
import com.beltaza.app.ui.charging.SpotScreensTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** From a keyword search to a place (POI), then the spots around that destination. */
@RunWith(RobolectricTestRunner.class)
public class DestSearchTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // Reuses the map test's teardown so this class ends with the same cleanup the map tests
        // run.
        new ChargingMapTest().tearDown();
    }

    @Test
    public void aPlaceFoundByKeywordListsTheSpotsAroundIt() {
        Activity history = SearchSpotsTest.openSearch();
        SearchSpotsTest.search(history, "天安门");
        Activity results = SpotScreensTest.follow(history);
        View link = TestBackend.viewWithText(results.getWindow().getDecorView(), "查看关键词“天安门”的目的地");
        ((View) link.getParent()).performClick();
        Activity places = SpotScreensTest.follow(results);
        waitShown(places.getWindow().getDecorView(), "天安门广场");
        View place = TestBackend.viewWithText(places.getWindow().getDecorView(), "天安门广场");
        ((View) place.getParent()).performClick();
        Activity dest = SpotScreensTest.follow(places);
        View root = dest.getWindow().getDecorView();
        waitShown(root, "天安门广场附近");
        waitShown(root, "西单商场充电站");
        // the distance bar below the head: a tap above 10km (from 3 km) reloads the spots around the place
        View bar = dest.findViewById(R.id.seekBar);
        View label = TestBackend.viewWithText(root, "10km");
        // The touch x is relative to the bar: the label's window x minus the bar's window x, plus
        // half the label width, lands under the label's centre. For example, a bar at 20 and a
        // 40-wide label at 300 give 300 - 20 + 20 = 300.
        int[] barAt = new int[2];
        int[] labelAt = new int[2];
        bar.getLocationInWindow(barAt);
        label.getLocationInWindow(labelAt);
        TestBackend.touch(bar, labelAt[0] - barAt[0] + label.getWidth() / 2f);
        // The heading's count of 2, together with both names below it, shows the list was reloaded
        // for the wider range.
        waitShown(root, "找到目的地10公里内的充点电2个");
        waitShown(root, "西单商场充电站");
        waitShown(root, "国贸地下停车场充电站");
        // the map tab shows the same spots around the place
        TestBackend.viewWithText(root, "地图").performClick();
        // Idling the main looper lets the tab switch commit its fragments before the fragment
        // manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        SearchDestPlugsMapFragment found = null;
        // The map fragment sits as a child tagged map inside SearchDestPlugsFragment, so it is
        // looked up through that fragment's child manager.
        for (Fragment f : ((FragmentActivity) dest).getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchDestPlugsFragment) {
                found = (SearchDestPlugsMapFragment) f.getChildFragmentManager().findFragmentByTag("map");
            }
        }
        final SearchDestPlugsMapFragment map = found;
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // On-screen markers are mapped to spot names; polling continues until both spots
                // are drawn on the map.
                List<String> names = ChargingMapTest.spotNames(map.mAMap.getMapScreenMarkers());
                return names.contains("西单商场充电站") && names.contains("国贸地下停车场充电站");
            }
        });
    }
}
