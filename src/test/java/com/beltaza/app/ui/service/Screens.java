package com.beltaza.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.testing.TestBackend;
import com.obvezo.appbase.app.BaseActivity;

import org.robolectric.Robolectric;

/** Test support for the service, push and browser areas: sign-in, following screens the app opens. */
public final class Screens {
    private Screens() {
    }

    /** Signs the seed user in the way the login screen does: the real login call, then App.login. */
    public static void signIn() {
        TestBackend.start();
        MyApi.Account account = Api.getMyApi().login("13800000001", "123456", null).toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
    }

    /** Forgets what the activity started so far (e.g. a permission request). */
    public static void drain(Activity from) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // skip
        }
    }

    /** The screen the activity opened last, checked to host the given fragment. */
    public static Intent next(Activity from, Class<? extends Fragment> fragment) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity(); // permission requests
        }
        assertNotNull("no screen opened", intent);
        assertEquals(fragment.getName(), intent.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        return intent;
    }

    /** Opens the screen the intent names and returns its fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(Intent intent) {
        BaseActivity activity = (BaseActivity) Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        return (T) activity.getFragment();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(View root, String text) {
        View v = TestBackend.viewWithText(root, text);
        assertNotNull("no view with text " + text, v);
        v.performClick();
    }
}
