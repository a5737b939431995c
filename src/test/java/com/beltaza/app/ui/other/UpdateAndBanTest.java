/*
 * Tests the app-wide dialogs that are started outside any screen: the update prompt with its APK
 * download, and the dialog shown when the account is signed in elsewhere. Actions.checkUpdate and
 * Actions.ban make the app start a DialogActivity from the application; globalDialog catches that
 * intent from the application's shadow and builds the activity with Robolectric so the test can
 * click in it. The backend's update reply is set through the backend.update system property and
 * cleared after each test, and ButterKnife's click debouncer is switched back on before each test.
 */
package com.beltaza.app.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.Actions;
import com.obvezo.DBUtils;
import com.obvezo.appbase.app.DialogActivity;

import org.junit.After;
import org.junit.Before;
import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The update prompt and its APK download, the kicked-out dialog and forced logout. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndBanTest {
    /**
     * Global dialogs are started from the application, so its shadow records their intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** ButterKnife's click debouncer is re-enabled by a posted task; a test that ended right after a click leaves it off. */
    static void clicksEnabled() throws Exception {
        // The static flag is set by reflection with a null target; left off, every click in this
        // test would be dropped.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Before
    public void clickable() throws Exception {
        clicksEnabled();
    }

    @After
    public void noUpdateOnOffer() {
        // Cleared so a later test never gets an update reply it did not set.
        System.clearProperty("backend.update");
    }

    /** Waits for the global dialog the app starts and opens it; null when none came. */
    private Activity globalDialog(Class<?> fragment, boolean expected) {
        // A one-element array lets the anonymous Condition hand the caught intent out.
        final Intent[] started = new Intent[1];
        if (expected) {
            TestBackend.waitFor(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    started[0] = shadowOf(app).getNextStartedActivity();
                    return started[0] != null;
                }
            });
        } else {
            // The main looper is drained first, so anything already posted has started before the
            // check that no dialog came.
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(app).getNextStartedActivity());
            return null;
        }
        assertEquals(DialogActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(fragment.getName(), started[0].getStringExtra("fragment_name"));
        // A started intent is only recorded, so the activity is built from it, set up and made
        // visible before its views are searched or clicked.
        return Robolectric.buildActivity(DialogActivity.class, started[0]).setup().visible().get();
    }

    /** A view of the hosted screen (its host container has the id content too). */
    private static View inScreen(Activity host, int id) {
        // The dialog's frame also uses R.id.content, so searching from the container's first child
        // finds the hosted screen's view, not the frame's.
        return ((ViewGroup) host.findViewById(R.id.content)).getChildAt(0).findViewById(id);
    }

    private static void signIn() {
        // Logs in through the API and passes the token and account to App.login, so the ban tests
        // begin signed in without the sign-in screens.
        MyApi.Account account = Api.getMyApi().login("13800000001", "123456", "86").toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
    }

    @Test
    public void updatePromptDownloadsTheApk() {
        TestBackend.start();
        // Built from app.host.file so the download request can be compared with this exact string.
        String apk = System.getProperty("app.host.file") + "/files/app-2.0.apk";
        // updateType 2 is an optional update: force_update is hidden and 更新 queues the download.
        System.setProperty("backend.update", "{\"updateType\":2,\"content\":\"2.0: faster map\",\"url\":\"" + apk + "\"}");
        Actions.checkUpdate(true);
        Activity dialog = globalDialog(UpdateFragment.class, true);
        assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("2.0: faster map", ((TextView) inScreen(dialog, R.id.content)).getText().toString());
        assertFalse(dialog.findViewById(R.id.force_update).isShown());

        TestBackend.viewWithText(dialog.getWindow().getDecorView(), "更新").performClick();
        // The download id is stored under UPDATE_APK_ID; the download manager's request for that
        // id must carry the APK url.
        long id = DBUtils.read(DBKeys.UPDATE_APK_ID);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(apk, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void forcedUpdateHoldsBackAndExitsAppWhileLatestVersionOnlyTells() {
        TestBackend.start();
        // updateType 0 is answered by the up-to-date toast only, even with empty content and url.
        System.setProperty("backend.update", "{\"updateType\":0,\"content\":\"\",\"url\":\"\"}");
        Actions.checkUpdate(false);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "已经是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        globalDialog(UpdateFragment.class, false);

        // updateType 1 is a forced update.
        System.setProperty("backend.update", "{\"updateType\":1,\"content\":\"must\",\"url\":\"" + System.getProperty("app.host.file") + "/files/a.apk\"}");
        Actions.checkUpdate(true);
        Activity dialog = globalDialog(UpdateFragment.class, true);
        // With no negative button and back ignored, the dialog cannot be dismissed.
        assertFalse(dialog.findViewById(R.id.negative).isShown());
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        // Tapping 立即更新 starts MainActivity with the exit target action.
        TestBackend.viewWithText(dialog.getWindow().getDecorView(), "立即更新").performClick();
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(MainActivity.TARGET_ACTION_EXIT, exit.getStringExtra("targetAction"));
    }

    @Test
    public void kickedOutDialogLogsOut() {
        TestBackend.start();
        signIn();
        Actions.ban();
        Activity dialog = globalDialog(BanFragment.class, true);
        assertEquals("您已在别的机器登录, 请重新登录", ((TextView) inScreen(dialog, R.id.content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.negative).getVisibility());
        // The positive button logs out and clears the banned flag as well.
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(App.isLogin());
        assertFalse(App.isBaned());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void backAlsoLogsOutAndNoDialogWhenSignedOut() {
        TestBackend.start();
        signIn();
        Actions.ban();
        // The second ban starts no second dialog, which the next globalDialog call checks.
        Actions.ban();
        Activity dialog = globalDialog(BanFragment.class, true);
        globalDialog(BanFragment.class, false);
        // Back logs out the same way as the positive button.
        dialog.onBackPressed();
        assertFalse(App.isLogin());
        assertTrue(dialog.isFinishing());
        // Once signed out, a ban starts no dialog.
        Actions.ban();
        globalDialog(BanFragment.class, false);
    }
}
