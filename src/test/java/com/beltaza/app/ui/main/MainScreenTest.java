/*
 * Drives MainActivity under Robolectric against TestBackend. The tests cover stored routes
 * uploaded and the profile refreshed at startup, splash-delivered notices shown once per tab, a
 * handed URL, target extras, a NotifyType 421 event, double taps on the charging tab and the
 * back-twice exit. Before each test, signedOut restarts the backend, signs out, clears notices and
 * stored routes and grants permissions. Screens are built through open, so closeScreensAndNotices
 * can destroy them afterwards. Time moves only by idling the main looper for set spans, so every
 * timing check rests on those spans.
 */
package com.beltaza.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AppNotify;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.ChargingFragment;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.my.message.center.MessageSystemFragment;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.route.RouteInfo;
import com.beltaza.app.ui.route.SelectedPlug;
import com.beltaza.app.ui.welcome.WelcomeActivity;
import com.obvezo.DBUtils;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.eventbus.EventBus;
import com.orhanobut.dialogplus.DialogPlus;

import org.junit.After;
import org.junit.Before;
import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Startup sync, per-tab notices, URLs and targets handed to the main screen; the double-tap
 * scroll-to-top and the back-twice exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs before every test, so each one starts signed out on a fresh backend whatever the
     * previous test left.
     */
    @Before
    public void signedOut() throws Exception {
        // Re-enabling the debouncer first keeps a click at the end of an earlier test from
        // blocking this test's first click.
        clicksEnabled();
        TestBackend.start();
        App.logout();
        DBUtils.delete(DBKeys.NOTIFY);
        DBUtils.delete(DBKeys.ROUTE_INFO_LIST);
        // The flag is written before any screen opens, so every test starts from the same value.
        DBUtils.write(DBKeys.PERMISSION_CHECK_FLAG, false);
        // Granting these on the application's shadow makes permission checks report granted for
        // every screen built afterwards.
        shadowOf(App.Instance()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
    }

    /** ButterKnife's click debouncer is re-enabled by a posted task; a test that ended right after a click leaves it off. */
    static void clicksEnabled() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test and holds
     * only that test's controllers.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens of a test are closed after it, so none stays on the app's event bus for the next test. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // Only creates the controller; the caller decides how far to drive the lifecycle (setup,
        // visible, recreate).
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller;
    }

    @After
    public void closeScreensAndNotices() {
        for (ActivityController<?> controller : opened) {
            // Each test sets up every controller it opens, so pause, stop and destroy follow the
            // lifecycle order.
            controller.pause().stop().destroy();
        }
        // Runs tasks posted during destroy before the notices are cleared, so none of them writes
        // notices back.
        ShadowLooper.idleMainLooper();
        DBUtils.delete(DBKeys.NOTIFY);
    }

    /**
     * Signs in through the API call rather than the login screen, then hands the token and account
     * data to App.login.
     */
    private static MyApi.Account signIn() {
        MyApi.Account account = Api.getMyApi().login("13800000001", "123456", "86").toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
        return account;
    }

    /**
     * End point is one degree of latitude below the start. For example, route("北京", "天津", 39.9)
     * starts at (39.9, 116.4) and ends at (38.9, 117.2). The date is fixed, so both stored routes
     * carry the same time.
     */
    private static RouteInfo route(String from, String to, double lat) {
        RouteInfo route = new RouteInfo();
        route.setStartCity(from);
        route.setStartAddress(from + " station");
        route.setStartPoint(new LatLng(lat, 116.4));
        route.setEndCity(to);
        route.setEndAddress(to + " station");
        route.setEndPoint(new LatLng(lat - 1, 117.2));
        route.setSelectedPlugList(new ArrayList<SelectedPlug>());
        route.setDate(1700000000000L);
        return route;
    }

    /**
     * Blocking read of the route records the backend returns for the current sign-in.
     */
    private static List<PathPlan> serverRoutes() {
        return Api.getRouteApi().getRouteRecord(1, 100).toBlocking().first().getData();
    }

    @Test
    public void startupUploadsStoredRoutesAndRefreshesUser() {
        signIn();
        // The count is taken first so the test checks the increase; the seed may already hold
        // records.
        int before = serverRoutes().size();
        ArrayList<RouteInfo> stored = new ArrayList<>();
        stored.add(route("北京", "天津", 39.9));
        stored.add(route("天津", "石家庄", 39.1));
        DBUtils.write(DBKeys.ROUTE_INFO_LIST, stored);
        // the nickname changes on the server after this device signed in
        Api.getMyApi().updateDetailProfile(null, "Renamed driver", null, null, null, null, null).toBlocking().first();
        // Precondition: the local user still has the old nickname, so a later match can only come
        // from a refresh.
        assertFalse("Renamed driver".equals(App.getAccountUser().getNickname()));

        open(MainActivity.class, null).setup();
        // Waits for both effects at once: the stored list is removed from DBUtils and the local
        // nickname matches the server's.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return DBUtils.read(DBKeys.ROUTE_INFO_LIST) == null
                        && "Renamed driver".equals(App.getAccountUser().getNickname());
            }
        });
        List<PathPlan> routes = serverRoutes();
        // Exactly two new records, one per stored route: for example, 3 before gives 5 after.
        assertEquals(before + 2, routes.size());
        List<String> ends = new ArrayList<>();
        for (PathPlan plan : routes) {
            ends.add(plan.getDestination().getName());
        }
        // Destinations are matched by city name; the list is printed if the check fails.
        assertTrue(ends.toString(), ends.contains("天津") && ends.contains("石家庄"));
    }

    @Test
    public void tabNoticesPopUpOnceAndOpenTheirLinks() {
        // the notices come with the splash, as on every launch
        open(WelcomeActivity.class, null).setup();
        // The splash must have saved exactly two notices before the main screen opens, or the tab
        // notices would have nothing to show.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                List<AppNotify> notices = DBUtils.read(DBKeys.NOTIFY);
                return notices != null && notices.size() == 2;
            }
        });
        final MainActivity main = open(MainActivity.class, null).setup().visible().get();
        // Selecting the service tab pops up that tab's notice in fullScreenDialog.
        main.mService.performClick();
        DialogPlus dialog = shownNotice(main);
        // The image opens the notice's link as a CommonActivity page with the URL in the "url"
        // extra, and the dialog closes.
        dialog.findViewById(R.id.image).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://www.example.com/event", link.getStringExtra("url"));
        assertFalse(dialog.isShowing());

        // The My tab has its own notice. Since the user is signed out, its image leads to a login
        // or registration screen, and the check accepts either fragment name.
        main.mMy.performClick();
        dialog = shownNotice(main);
        dialog.findViewById(R.id.image).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertTrue(login.getStringExtra("fragment_name"), login.getStringExtra("fragment_name").contains("Login")
                || login.getStringExtra("fragment_name").contains("Registe"));

        // Returning to the service tab must not show its notice again. Afterwards every stored
        // notice is marked as shown.
        main.mService.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.fullScreenDialog.getDialog().isShowing());
        for (AppNotify notice : DBUtils.<List<AppNotify>>read(DBKeys.NOTIFY)) {
            assertTrue(notice.getIsShow());
        }
    }

    /**
     * Asserts the dialog is already showing, then waits until its close button becomes visible
     * before handing the dialog back.
     */
    private static DialogPlus shownNotice(final MainActivity main) {
        final DialogPlus dialog = main.fullScreenDialog.getDialog();
        assertTrue(dialog.isShowing());
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return dialog.findViewById(R.id.close).getVisibility() == View.VISIBLE;
            }
        });
        return dialog;
    }

    @Test
    public void handedUrlOpensItsPageAndTargetsSwitchTabOrExit() {
        Intent push = new Intent(App.Instance(), MainActivity.class).putExtra("data", "cl://msg/systemNotice");
        ActivityController<MainActivity> controller = open(MainActivity.class, push).setup();
        MainActivity main = controller.get();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageSystemFragment.class.getName(), page.getStringExtra("fragment_name"));
        // turning the phone recreates the screen; the handed URL is not opened a second time
        main = controller.recreate().get();
        assertNull(shadowOf(main).getNextStartedActivity());

        // newIntent delivers the target to the running activity; idling lets the tab switch and
        // its fragment transaction finish.
        controller.newIntent(new Intent(App.Instance(), MainActivity.class).putExtra("targetPage", MainActivity.TARGET_PAGE_SERVICE));
        ShadowLooper.idleMainLooper();
        assertTrue(main.mService.isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("service").isVisible());
        assertFalse(main.isFinishing());

        // The exit action finishes the screen at once, without any looper idling.
        controller.newIntent(new Intent(App.Instance(), MainActivity.class).putExtra("targetAction", MainActivity.TARGET_ACTION_EXIT));
        assertTrue(main.isFinishing());
    }

    @Test
    public void restartEventReopensSplashAfterFiveSeconds() {
        MainActivity main = open(MainActivity.class, null).setup().get();
        // Clears the starts made during setup, so the next started activity can only come from the
        // event.
        shadowOf(main).clearNextStartedActivities();
        EventBus.bus().post(new NotifyType(421));
        // Nothing starts after 4 seconds but the splash starts after 5. This brackets the delay
        // between 4 and 5 seconds.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
        // CLEAR_TOP must be set on the splash intent.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNotNull(DBUtils.read(DBKeys.LATEST_APP_RESTART_TIMESTAMP));
    }

    @Test
    public void secondChargingTapWithin300msScrollsSpotListToTop() {
        MainActivity main = open(MainActivity.class, null).setup().visible().get();
        // Moves the looper 10 seconds so tasks posted at startup have run before the taps.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        ChargingFragment charging = (ChargingFragment) main.getSupportFragmentManager().findFragmentByTag("charging");
        // Clicking the menu view brings up the child fragment whose view holds the spot list read
        // below.
        charging.getView().findViewById(R.id.menu).performClick();
        ShadowLooper.idleMainLooper();
        final RecyclerView list = charging.getCurrentFragment().getView().findViewById(R.id.list);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // At least 8 rows are needed so scrolling to the last one moves the first visible
                // row away from 0.
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= 8;
            }
        });
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        int scrolled = rows.findFirstVisibleItemPosition();
        assertTrue(scrolled > 0);

        // Two taps 400 ms apart fall outside the 300 ms window, so the list keeps its position.
        main.mCharging.performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        main.mCharging.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(scrolled, rows.findFirstVisibleItemPosition());
        // Two taps with no looper time between them fall inside the window, so the list returns to
        // row 0.
        main.mCharging.performClick();
        ShadowLooper.idleMainLooper();
        main.mCharging.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, rows.findFirstVisibleItemPosition());
    }

    @Test
    public void backExitsOnlyOnSecondPressWithinTwoSeconds() {
        MainActivity main = open(MainActivity.class, null).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The first press only shows the tip toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_pressed_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2.5 seconds the second press is too late to exit.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // This press comes 1.5 seconds after the second and 4 seconds after the first. Finishing
        // here shows the two-second window counts from the second press.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
