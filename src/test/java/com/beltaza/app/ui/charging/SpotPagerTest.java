/*
 * Tests the spot panel that a signed-in user gets by tapping the Guomao marker, and its detail,
 * charger and comment tabs. openPanel signs in, starts the main screen, taps the marker and waits
 * until the panel shows 点评(1). openTab then clicks a tab inside that panel. The lookup helpers
 * find views by their shown text, climb to the parent that takes a tap, scroll a RecyclerView to a
 * row, and check that a view lies inside its window. Other tests reuse the public helpers to reach
 * the panel and its tabs.
 */
package com.beltaza.app.ui.charging;

import static com.beltaza.app.ui.charging.ChargingMapTest.texts;
import static com.beltaza.app.ui.charging.ChargingMapTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Detail pager, chargers, comments: from the spot panel of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SpotPagerTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // Stops the screen and the MQTT service that openPanel's startMain kept in
        // ChargingMapTest's static fields.
        new ChargingMapTest().tearDown();
    }

    /** Signed in, the main screen, a tap on the Guomao marker: its panel. */
    public static PanelFragment openPanel() {
        // Signing in before startMain lets the screens start with the user already logged in.
        ChargingMapTest.signIn();
        MainActivity main = ChargingMapTest.startMain(ChargingMapTest.AT_GUOMAO);
        PlugsMapFragment map = (PlugsMapFragment) ChargingMapTest.charging(main).getCurrentFragment();
        map.mAMap.performMarkerClick(ChargingMapTest.spotMarker(map, "国贸地下停车场充电站"));
        shadowOf(Looper.getMainLooper()).idle();
        PanelFragment panel = (PanelFragment) main.getSupportFragmentManager().findFragmentByTag(PanelFragment.INFO_PANEL);
        // The panel fills in after server calls, so the test waits for the comment count from the
        // seed data before any tab is clicked.
        waitShown(panel.getView(), "点评(1)");
        return panel;
    }

    static View openTab(int id) {
        return openTab(openPanel(), id);
    }

    public static View openTab(PanelFragment panel, int id) {
        panel.getView().findViewById(id).performClick();
        // Idling runs the tab switch posted by the click. The panel's root view is returned, not
        // the tab's, so callers search the whole panel.
        shadowOf(Looper.getMainLooper()).idle();
        return panel.getView();
    }

    @Test
    public void detailTabShowsTheSpotInfo() {
        View v = openTab(R.id.detail_layout);
        waitShown(v, "充电完成后请及时挪车");
    }

    /** The pager's toolbar holds one 收藏 and one 分享, in the window: 收藏 collects the spot and shows 已收藏, 分享 opens the share sheet. */
    @Test
    public void pagerToolbarCollectsAndSharesTheSpot() {
        final View v = openTab(R.id.detail_layout);
        waitShown(v, "充电点详情");
        ArrayList<View> labels = new ArrayList<>();
        // The search matches shown text as well as content descriptions, so a count of one rules
        // out a second 收藏 anywhere in the panel.
        v.findViewsWithText(labels, "收藏", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, labels.size());
        final View star = labels.get(0);
        // The label itself may not listen for clicks, so the test taps the nearest parent that
        // does.
        final View collect = tappable(star);
        View share = tappable(shownText(v, "分享"));
        assertInWindow(collect);
        assertInWindow(share);
        assertFalse(collect.isSelected());
        collect.performClick();
        // The test goes on only once the button is both selected and enabled again.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return collect.isSelected() && collect.isEnabled();
            }
        });
        boolean shownSelected = false; // the star draws its selected state: 已收藏
        // The collect button can be a parent of the star, so this loop checks that the star's own
        // drawable state holds state_selected, which is what makes it draw 已收藏.
        for (int state : star.getDrawableState()) {
            shownSelected |= state == android.R.attr.state_selected;
        }
        assertTrue(shownSelected);
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 私信 appearing in the latest dialog is the sign that the share sheet opened.
        waitShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "私信");
    }

    /** Swipes the list that shows the anchor text down to the row with the text (below the fold); the view showing it. */
    public static View swipeTo(final View root, final String anchor, final String text) {
        final View[] shown = new View[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // The assignment inside the check keeps the view it found, and the wait retries
                // until the anchor text is shown.
                return (shown[0] = shownText(root, anchor)) != null;
            }
        });
        View list = shown[0];
        // The anchor must lie inside a RecyclerView. The climb goes up one parent at a time until
        // it reaches one.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        return TestBackend.swipeTo((RecyclerView) list, text);
    }

    /** The first shown view under root whose text is the given text, or null. */
    static View shownText(View root, String text) {
        // isShown is false when the view or any ancestor is hidden, so a hidden branch is skipped
        // whole.
        if (!root.isShown()) {
            return null;
        }
        // contentEquals needs the whole text to match, not just part of it. The search is
        // depth-first, and the first match wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view a tap on the given one reaches: itself or the nearest parent that listens. */
    public static View tappable(View view) {
        // The climb stops at the top of the hierarchy, whose parent is not a View, so when nothing
        // listens the top view comes back.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void assertInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.isShown());
        // Both edges must fall within the root view. For example, a view at x 1000 with width 200
        // fails in a root 1080 wide.
        assertTrue(at[0] >= 0 && at[0] + view.getWidth() <= view.getRootView().getWidth());
        assertTrue(at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    @Test
    public void chargerTabListsTheChargers() {
        View v = openTab(R.id.plug_charger_layout);
        // A01 is a charger name from the seed data of the Guomao spot.
        waitShown(v, "A01");
    }

    @Test
    public void commentTabListsTheSpotComments() {
        View v = openTab(R.id.comment_layout);
        waitShown(v, "这里晚上停车收费吗？");
    }
}
