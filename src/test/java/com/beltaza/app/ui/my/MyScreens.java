package com.beltaza.app.ui.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.my.login.ChargerlinkLoginFragment;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper of the My area: opens a screen the way Activities.startActivity does, follows a started
 * intent, and signs the seed user in through the password login screen.
 */
public final class MyScreens {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private MyScreens() {
    }

    /** Opens the fragment as a screen of its own (CommonActivity), as Activities.startActivity does. */
    public static BaseActivity open(Class<? extends Fragment> fragment, Bundle bundle) {
        return follow(Activities.intent(RuntimeEnvironment.getApplication(), fragment, bundle));
    }

    /** Builds the activity the intent names (CommonActivity for fragment screens). */
    public static BaseActivity follow(Intent intent) {
        BaseActivity a = (BaseActivity) Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    /** The next screen the activity started, opened; its fragment must be the given class. */
    public static BaseActivity next(Activity from, Class<? extends Fragment> fragment) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !fragment.getName().equals(i.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME))) {
            throw new AssertionError("expected " + fragment.getSimpleName() + " but got " + (i == null ? null : i.getExtras()));
        }
        return follow(i);
    }

    public static View text(Activity a, String text) {
        return TestBackend.viewWithText(a.getWindow().getDecorView(), text);
    }

    /** Clicks the view showing the text, or its nearest clicking parent (a list row). */
    public static void click(Activity a, String text) {
        View v = text(a, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Signs the seed user in on the password login screen (the app's own login call). */
    public static void signIn() {
        TestBackend.start();
        if (App.isLogin()) {
            return;
        }
        BaseActivity a = open(ChargerlinkLoginFragment.class, null);
        type(a, R.id.userName, PHONE);
        type(a, R.id.password, PASSWORD);
        a.findViewById(R.id.protocol_radio).performClick();
        a.findViewById(R.id.login).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return App.isLogin();
            }
        });
    }
}
