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
import org.robolectric.shadows.ShadowDialog;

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

    /** The main screen, with location allowed; waits for the first position fix, as the app has it. */
    public static com.beltaza.app.ui.main.MainActivity mainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        com.beltaza.app.ui.main.MainActivity main = Robolectric.buildActivity(com.beltaza.app.ui.main.MainActivity.class).setup().get();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return App.getLocation() != null;
            }
        });
        return main;
    }

    /** Builds the activity the intent names (CommonActivity for fragment screens). */
    public static BaseActivity follow(Intent intent) {
        BaseActivity a = (BaseActivity) Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    /** The next screen of the given fragment that the app started (other, older starts are skipped), opened. */
    public static BaseActivity next(Activity from, Class<? extends Fragment> fragment) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (fragment.getName().equals(i.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME))) {
                return follow(i);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName() + " started");
    }

    /** The view showing the text: in the newest showing dialog first, else in the activity. */
    public static View text(Activity a, String text) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                View v = TestBackend.viewWithText(shown.get(i).getWindow().getDecorView(), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return TestBackend.viewWithText(a.getWindow().getDecorView(), text);
    }

    /** Clicks the last view showing the text in the newest dialog that has it (a button named like the question). */
    public static void clickLastInDialog(String text) {
        java.util.List<View> all = new java.util.ArrayList<>();
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0 && all.isEmpty(); i--) {
            if (shown.get(i).isShowing()) {
                collect(shown.get(i).getWindow().getDecorView(), text, all);
            }
        }
        if (all.isEmpty()) {
            throw new AssertionError("no dialog shows " + text);
        }
        View v = all.get(all.size() - 1);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void collect(View v, String text, java.util.List<View> out) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** Waits until a view shows the text (in a dialog or the activity). */
    public static View waitText(final Activity a, final String text) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // let a frame pass, so lists lay out their new rows
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                return text(a, text) != null;
            }
        });
        return text(a, text);
    }

    /** Clicks the view showing the text, or its nearest clicking parent (a list row). */
    public static void click(Activity a, String text) {
        View v = waitText(a, text);
        // at a person's pace: some lists drop a tap that comes within 500 ms of the one before
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        try {
            Thread.sleep(520); // those lists read the wall clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Long-presses the view showing the text, or its nearest long-clickable parent (a list row). */
    public static void longClick(Activity a, String text) {
        View v = waitText(a, text);
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the view with the id and lets the main looper run (ButterKnife drops a click before that). */
    public static void press(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app has started the named activity or fragment screen for a result and gives its
     * intent; older entries (Robolectric keeps one list for the whole app) are skipped.
     */
    public static org.robolectric.shadows.ShadowActivity.IntentForResult waitForResult(final Activity from, final String name) {
        final org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                org.robolectric.shadows.ShadowActivity.IntentForResult i;
                while (found[0] == null && (i = shadowOf(from).getNextStartedActivityForResult()) != null) {
                    if (name.equals(i.intent.getComponent().getClassName())
                            || name.equals(i.intent.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME))) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Runs the payment stand-in on the payment the activity starts, hands its answer back; the intent. */
    public static Intent pay(Activity from) {
        org.robolectric.shadows.ShadowActivity.IntentForResult i =
                waitForResult(from, com.calnomex.yichongwang.wxapi.WXPayEntryActivity.class.getName());
        Activity payment = Robolectric.buildActivity(com.calnomex.yichongwang.wxapi.WXPayEntryActivity.class, i.intent).setup().get();
        shadowOf(from).receiveResult(i.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return i.intent;
    }

    /** Clicks the view with the id in the newest showing dialog. */
    public static void pressInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the action in the screen's toolbar that shows the word (保存, or a picture described 添加...). */
    public static void toolbarAction(Activity a, String word) {
        android.support.v7.widget.Toolbar bar = find(a.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        bar.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) {
            throw new AssertionError("the toolbar shows no " + word);
        }
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static void type(Activity a, int id, String text) {
        View field = a.findViewById(id);
        if (!(field instanceof EditText)) {
            // the id content: the screen's host container comes first, so look inside the screen
            field = ((android.view.ViewGroup) field).getChildAt(0).findViewById(id);
        }
        ((EditText) field).setText(text);
    }

    /** Signs the seed user in (after signing out whoever was signed in) on the password login screen (the app's own login call). */
    public static void signIn() {
        signIn(PHONE);
    }

    /** Signs in a user of the seed (all have the password 123456). */
    public static void signIn(String phone) {
        TestBackend.start();
        App.logout();
        BaseActivity a = open(ChargerlinkLoginFragment.class, null);
        type(a, R.id.userName, phone);
        type(a, R.id.password, PASSWORD);
        press(a, R.id.protocol_radio);
        press(a, R.id.login);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return App.isLogin();
            }
        });
    }
}
