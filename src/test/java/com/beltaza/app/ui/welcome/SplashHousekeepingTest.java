/*
 * Tests the startup work WelcomeActivity does besides its countdown. Each test starts the test
 * backend signed out, with no stored notices or guide flag and with the permission check flag
 * false; afterwards the splash is closed and notices are cleared. The later-launch test checks
 * that a token under the old key becomes the current login, that notices are downloaded as images
 * and the server config is fetched, that cache files and the spot timestamp are removed, and that
 * the MQTT service starts. The first-launch test checks that the guide flag is set and that an
 * unknown token leaves the user signed out.
 */
package com.beltaza.app.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.AppNotify;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.utils.JsonConfig;
import com.obvezo.DBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/** What the splash does besides counting down (on a later launch, and on the first one). */
@RunWith(RobolectricTestRunner.class)
public class SplashHousekeepingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedOutWithoutPermissionNotice() {
        TestBackend.start();
        App.logout();
        DBUtils.delete(DBKeys.NOTIFY);
        DBUtils.delete(DBKeys.LOGIN_GUIDE);
        DBUtils.write(DBKeys.PERMISSION_CHECK_FLAG, false);
    }

    private ActivityController<WelcomeActivity> splash;

    @After
    public void closeSplashAndNotices() {
        if (splash != null) {
            // The splash is torn down and the looper idled, so work posted while it closes runs
            // before the next test, and any notices it stored are removed again.
            splash.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        DBUtils.delete(DBKeys.NOTIFY);
    }

    @Test
    public void laterLaunchMigratesTokenFetchesNoticesAndConfigAndWipesCaches() throws Exception {
        // the token an older version kept under the old key, from a real sign-in
        AccountUser user = Api.getMyApi().login("13800000001", "123456", "86").toBlocking().first().getData();
        final String token = user.getAccountInfo().getToken();
        // The old key holds a real token from a backend login, so App.isLogin can turn true only
        // if the splash accepts that token.
        DBUtils.write(DBKeys.TOKEN_OLD, token);
        DBUtils.write(DBKeys.LOGIN_GUIDE, 1);
        // The wait below expects this timestamp to be deleted, and the fetched config's update
        // time must be greater than it.
        DBUtils.write(DBKeys.SPOTS_TIME, 1700000000L);
        // A file placed in the cache dir lets the wait detect that the cache was wiped.
        final File cached = new File(app.getCacheDir(), "old-image.tmp");
        assertTrue(cached.createNewFile());
        final File config = new File(JsonConfig.getCacheConfigDir(), "config.json");

        splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Every effect comes from asynchronous work, so the test waits for all conditions together
        // instead of one at a time.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                List<AppNotify> notices = DBUtils.read(DBKeys.NOTIFY);
                // the server's config is newer than the bundled one (once fetched it stays, also across tests)
                return App.isLogin() && notices != null && config.exists() && !cached.exists()
                        && JsonConfig.getAppConfig().getUpdateTime() > 1700000000L
                        && DBUtils.read(DBKeys.SPOTS_TIME) == null;
            }
        });
        assertEquals(token, App.getToken());
        assertEquals(user.getId(), App.getAccountUser().getId());
        assertNull(DBUtils.read(DBKeys.TOKEN_OLD));
        List<AppNotify> notices = DBUtils.read(DBKeys.NOTIFY);
        assertEquals(2, notices.size());
        for (AppNotify notice : notices) {
            // Each notice image is saved as its launch type plus .jpg, must not be empty, and is
            // marked as not yet shown.
            assertEquals(notice.getLaunchType() + ".jpg", new File(notice.getFilePath()).getName());
            assertTrue(new File(notice.getFilePath()).length() > 0);
            assertFalse(notice.getIsShow());
        }
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FSMQTTService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void firstLaunchMarksGuideKeepsSpotCacheAndKeepsUnacceptedToken() {
        DBUtils.write(DBKeys.TOKEN_OLD, "no-such-token");
        DBUtils.write(DBKeys.SPOTS_TIME, 1700000000L);
        splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Stored notices are taken as the sign that the splash's startup work has run.
                return DBUtils.read(DBKeys.NOTIFY) != null;
            }
        });
        assertNotNull(DBUtils.read(DBKeys.LOGIN_GUIDE));
        // On a first launch the spot timestamp survives, unlike on a later launch, where it is
        // deleted.
        assertEquals(1700000000L, (long) (Long) DBUtils.read(DBKeys.SPOTS_TIME));
        assertEquals("no-such-token", DBUtils.read(DBKeys.TOKEN_OLD));
        assertFalse(App.isLogin());
        // Deleted so the unknown token does not remain for later tests.
        DBUtils.delete(DBKeys.TOKEN_OLD);
    }
}
