/*
 * Robolectric tests of the route planner, with helpers that ManualRouteTest also uses:
 * openPlanner, pick and textShown. Robolectric does not launch the pickers the planner starts, so
 * each one is built from its recorded intent, and its result is passed back by hand with
 * callOnActivityResult. That result must go to the activity that started it, inner picker first
 * and then outer. Waits are polls through TestBackend.waitFor, often advancing the main looper so
 * that posted work runs. The one test covers searching for a destination, picking a car, editing
 * the range, planning, and saving from the result page.
 */
package com.beltaza.app.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Location;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.testing.TestBackend;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * A fresh planner is opened for each test by setUp.
     */
    private Activity mPlanner;

    @Before
    public void setUp() {
        // Sign-in comes before the planner opens, because the planner then waits for the user's
        // car range.
        OrderTesting.signIn();
        mPlanner = openPlanner();
    }

    /** Opens the route planner and waits for my car's range and my position as the start. */
    static Activity openPlanner() {
        // The planner is NavigationRouteFragment hosted in CommonActivity, with no arguments.
        final Activity planner = Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), NavigationRouteFragment.class, null)).setup().get();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Any non-empty text in both fields counts as loaded: the range and the start
                // position.
                return ((TextView) planner.findViewById(R.id.distance)).getText().length() > 0
                        && ((TextView) planner.findViewById(R.id.navi_start_edit)).getText().length() > 0;
            }
        });
        return planner;
    }

    /**
     * Waits until the activity's list exists and has at least one laid-out row, advancing the main
     * looper 250 ms per poll; the list is then looked up again and returned.
     */
    private static RecyclerView filled(final Activity activity) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
                return list != null && list.getChildCount() > 0;
            }
        });
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    /** The address picker the planner opened: searches the word and takes the first place found, back to the planner. */
    static void pick(Activity planner, String word) {
        // Precondition: the caller has just tapped a planner field that started the address picker
        // for a result; otherwise this is null.
        ShadowActivity.IntentForResult toSelect = shadowOf(planner).getNextStartedActivityForResult();
        final BaseActivity select = (BaseActivity) Robolectric.buildActivity(CommonActivity.class, toSelect.intent).setup().get();
        EditText query = (EditText) select.findViewById(R.id.edit_query);
        query.setText(word);
        // The search action makes the picker start the place-search activity for a result, which
        // is polled for below.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ShadowActivity.IntentForResult[] toSearch = new ShadowActivity.IntentForResult[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                toSearch[0] = shadowOf(select).getNextStartedActivityForResult();
                return toSearch[0] != null;
            }
        });
        Activity search = Robolectric.buildActivity(CommonActivity.class, toSearch[0].intent).setup().get();
        // Tapping the first row finishes the search page with its result set.
        filled(search).getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        // The search result is fed to the picker first, which then finishes with its own result;
        // that result is passed on to the planner. Reversing this order would leave the planner
        // without a destination.
        shadowOf(select).callOnActivityResult(toSearch[0].requestCode, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(select.isFinishing());
        shadowOf(planner).callOnActivityResult(toSelect.requestCode, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /**
     * Waits until the view with this id shows exactly this text; contentEquals compares any
     * CharSequence, including styled text. The view is looked up again and returned.
     */
    static TextView textShown(final Activity activity, final int id, final String text) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                TextView v = (TextView) activity.findViewById(id);
                // Waits until the view with this id shows exactly this text; contentEquals
                // compares any CharSequence, including styled text.
                return v != null && text.contentEquals(v.getText());
            }
        });
        return (TextView) activity.findViewById(id);
    }

    /** The destination is searched and picked, then planning with the user's car shows the result page. */
    @Test
    public void planARouteToAPickedDestination() {
        // with my position known (the main screen stores it, as here), the destination picker opens with the
        // destination box's word, empty yet, and searches a hot city tapped
        LocationProvider.getInstance(App.Instance()).register(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                App.setLocation(new Location(location));
            }
        });
        // The picker is opened only after a position has been stored.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return App.getLocation() != null;
            }
        });
        OrderTesting.click(mPlanner.findViewById(R.id.navi_end_edit));
        // The picker was started for a result; it is built from that recorded intent.
        Activity select = Robolectric.buildActivity(CommonActivity.class, shadowOf(mPlanner).getNextStartedActivityForResult().intent).setup().get();
        // The picker opens with the destination box's word, which is still empty here.
        assertEquals("", ((TextView) select.findViewById(R.id.edit_query)).getText().toString());
        filled(select);
        // The text view's parent is the clickable hot-city entry.
        OrderTesting.click((android.view.View) TestBackend.viewWithText(select.getWindow().getDecorView(), "上海").getParent());
        assertEquals(SearchAddressFragment.class.getName(),
                shadowOf(select).getNextStartedActivityForResult().intent.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        // the place search finds the city tapped
        Activity search = Robolectric.buildActivity(CommonActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        // The search page must list the city's full name among its rows.
        assertTrue(TestBackend.viewWithText(filled(search), "上海市") != null);

        OrderTesting.click(mPlanner.findViewById(R.id.navi_end_edit));
        // Another tap on the destination box opens a new picker; this time a station is searched
        // for and picked.
        pick(mPlanner, "广州南站");
        // my car, picked from my cars, gives its range
        OrderTesting.click(mPlanner.findViewById(R.id.car_brand_layout));
        // The car list is started for a result, and its result is passed back by hand below.
        ShadowActivity.IntentForResult toCars = shadowOf(mPlanner).getNextStartedActivityForResult();
        Activity cars = Robolectric.buildActivity(CommonActivity.class, toCars.intent).setup().get();
        ((android.view.View) TestBackend.viewWithText(filled(cars), "车牌号:京A12345").getParent()).performClick();
        // Picking the car sets the planner's range to that car's value.
        shadowOf(mPlanner).callOnActivityResult(toCars.requestCode, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        assertEquals("400", ((TextView) mPlanner.findViewById(R.id.distance)).getText().toString());
        // the range typed in its dialog
        OrderTesting.click((android.view.View) TestBackend.viewWithText(mPlanner.getWindow().getDecorView(), "最大里程（公里）").getParent());
        ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.content)).setText("250");
        // The range typed in the dialog replaces the car's value once it is confirmed.
        OrderTesting.click(TestBackend.viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("250", ((TextView) mPlanner.findViewById(R.id.distance)).getText().toString());
        assertEquals("广州南站", ((TextView) mPlanner.findViewById(R.id.navi_end_edit)).getText().toString());
        // Drains the starts recorded so far, so that the wait after submit can only find the
        // result page.
        while (shadowOf(mPlanner).getNextStartedActivity() != null) {
            // the pickers opened so far
        }
        OrderTesting.click(mPlanner.findViewById(R.id.submit));
        final Intent[] toResult = new Intent[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                toResult[0] = shadowOf(mPlanner).getNextStartedActivity();
                return toResult[0] != null;
            }
        });
        // Planning opens the result page, which is RouteResultFragment by the fragment name in its
        // intent.
        assertEquals(RouteResultFragment.class.getName(), toResult[0].getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        Activity result = Robolectric.buildActivity(CommonActivity.class, toResult[0]).setup().get();
        // The result page shows the destination's city, not the station that was picked.
        assertEquals("广州市", ((TextView) result.findViewById(R.id.end)).getText().toString());
        // Checks only the suffixes of the first option's distance and hint, not their values.
        assertTrue(((TextView) result.findViewById(R.id.option1_text)).getText().toString().endsWith("公里"));
        assertTrue(((TextView) result.findViewById(R.id.option1_hint)).getText().toString().endsWith("分\n无需充电"));
        // saving the plan: the button then offers to share it
        OrderTesting.click(textShown(result, R.id.save, "保存路线"));
        textShown(result, R.id.save, "分享路线");
    }
}
