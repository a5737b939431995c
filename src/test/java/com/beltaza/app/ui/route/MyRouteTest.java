/*
 * Robolectric tests of the saved-routes list, run against the test backend. setUp signs in, asks
 * the route API for a plan from Beijing to Shijiazhuang using the user's vehicle, and saves the
 * first plan returned as mSaved. saved() checks the server's records for mSaved's id, so a test
 * can confirm a deletion by what the server holds rather than by what the screen shows. The first
 * test opens the list, taps the row, opens the detail page and deletes the route from there. The
 * second test adds 29 more records, makes a refresh fail while the server is stopped, and then
 * pages to the end.
 */
package com.beltaza.app.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.PathPlanPOI;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.testing.TestBackend;

import backend.Server;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyRouteTest {
    /**
     * The record as the server returned it from savePlanRecord; its id is what saved() searches
     * for, and savePlans() copies it.
     */
    private PathPlan mSaved;

    static PathPlanPOI poi(String name, double latitude, double longitude, String cityCode) {
        // The name is used for both the name and the address; the API takes this object serialized
        // to JSON with the app's Gson.
        PathPlanPOI poi = new PathPlanPOI();
        poi.setName(name);
        poi.setAddress(name);
        poi.setLatitude(latitude);
        poi.setLongitude(longitude);
        poi.setCityCode(cityCode);
        return poi;
    }

    /** A plan from Beijing to Shijiazhuang, saved the way the result page saves it. */
    @Before
    public void setUp() {
        OrderTesting.signIn();
        // The vehicle comes from the user's account on the server, so sign-in must come first.
        PathPlanCondition condition = new PathPlanCondition();
        condition.setVehicle(Api.getRouteApi().getUserVehicle().toBlocking().first().getData());
        // Passed as the plan condition's range; RouteShareTest passes a smaller value and asserts
        // that its plan has via spots.
        condition.setCurrentElectricRange(400000);
        // The three arguments are JSON strings; get(0) keeps the first plan offered and throws if
        // the list is empty.
        PathPlan plan = Api.getRouteApi().plan(App.getGson().toJson(poi("北京市", 39.9087, 116.3975, "110101")),
                App.getGson().toJson(poi("石家庄市", 38.0428, 114.5149, "130102")), App.getGson().toJson(condition))
                .toBlocking().first().getData().get(0);
        // The id used by saved() is assigned in this returned record, not in the plan that was
        // sent.
        mSaved = Api.getRouteApi().savePlanRecord(App.getGson().toJson(plan)).toBlocking().first().getData();
    }

    private boolean saved() {
        // Only page 1 with a page size of 50 is searched, so a record beyond the first 50 would
        // read as not saved.
        for (PathPlan p : Api.getRouteApi().getRouteRecord(1, 50).toBlocking().first().getData()) {
            if (mSaved.getId().equals(p.getId())) {
                return true;
            }
        }
        return false;
    }

    /** My routes lists the saved plan; it opens on the map and is deleted from there. */
    @Test
    public void aSavedRouteIsListedOpenedAndDeleted() {
        // MyRouteFragment is hosted in CommonActivity with no arguments; setup() takes the
        // activity through create, start and resume.
        final Activity routes = Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), MyRouteFragment.class, null)).setup().get();
        // The list fills asynchronously, and the RecyclerView can be null until the fragment's
        // layout is attached, so both are checked on each poll.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                RecyclerView list = (RecyclerView) routes.findViewById(R.id.list);
                return list != null && TestBackend.viewWithText(list, "石家庄") != null;
            }
        });
        RecyclerView list = (RecyclerView) routes.findViewById(R.id.list);
        // Only rows that are laid out are children; the first one showing the destination text is
        // tapped on its root view, which carries the click.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestBackend.viewWithText(list.getChildAt(i), "石家庄") != null) {
                OrderTesting.click(list.getChildAt(i).findViewById(R.id.root));
                break;
            }
        }
        // Robolectric only records the start, so the detail page is built from that intent; this
        // is null if no row was tapped.
        ShadowActivity.IntentForResult toDetail = shadowOf(routes).getNextStartedActivityForResult();
        final Activity detail = Robolectric.buildActivity(CommonActivity.class, toDetail.intent).setup().get();
        // Lets the detail page load the route before its tool bar is used.
        OrderTesting.idle(500);
        // the delete entry at the end of the tool bar
        OrderTesting.click((View) TestBackend.viewWithText(detail.findViewById(R.id.tool_bar), "删除").getParent());
        // The delete is confirmed in a dialog before anything is sent.
        OrderTesting.click(OrderTesting.inDialog("确定"));
        // The page finishes only after the delete has been handled, so the assertions below wait
        // for this.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return detail.isFinishing();
            }
        });
        // RESULT_OK tells the list that called it for a result that a route was removed.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Checked on the server, not on the screen.
        assertFalse(saved());
    }

    /** Saves 29 more plans, to 石家庄1 (oldest) to 石家庄29: three pages of ten with the one of setUp. */
    private void savePlans() {
        for (int i = 1; i <= 29; i++) {
            // The Gson round trip makes a separate object, so renaming the destination does not
            // change mSaved.
            PathPlan plan = App.getGson().fromJson(App.getGson().toJson(mSaved), PathPlan.class);
            // The id is cleared so each copy is saved without mSaved's id.
            plan.setId(null);
            // Creation times 1 to 29 order the copies by age.
            plan.setCreateTime(i);
            plan.getDestination().setName("石家庄" + i);
            Api.getRouteApi().savePlanRecord(App.getGson().toJson(plan)).toBlocking().first();
        }
    }

    /** A pull to refresh that fails while offline leaves the pages shown; the next page then follows them. */
    @Test
    public void aFailedRefreshDoesNotLoadAShownPageAgain() {
        savePlans();
        final Activity routes = Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), MyRouteFragment.class, null)).setup().get();
        OrderTesting.idle(500);
        final RecyclerView list = (RecyclerView) routes.findViewById(R.id.list);
        // Scrolls until this row appears, which makes the list load further pages.
        TestBackend.swipeTo(list, "石家庄11");
        // From here on, requests fail.
        Server.stop();
        list.scrollToPosition(0);
        OrderTesting.idle(300);
        // The pull below starts a reload of the first page while the server is down.
        final SwipeRefreshLayout pulled = (SwipeRefreshLayout) routes.findViewById(R.id.refresh_layout);
        TestBackend.pullToRefresh(pulled);
        // The indicator stops once the failed request has been handled.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return !pulled.isRefreshing();
            }
        });
        setUp(); // back online: the server starts again from its seed, so the same plans are saved again
        savePlans();
        // The hosted fragment reports whether more pages remain and whether a load is in flight.
        final MyRouteFragment routeList = (MyRouteFragment) ((CommonActivity) routes).getFragment();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Each poll swipes again, so the next page is requested until the fragment has
                // none left.
                TestBackend.swipe(list);
                return !routeList.hasMore() && !routeList.isLoading();
            }
        });
        assertEquals(30 + 1, list.getAdapter().getItemCount()); // the 30 plans once each, and the footer
    }
}
