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
        signIn("13800000001");
    }

    public static void signIn(String phone) {
        TestBackend.start();
        MyApi.Account account = Api.getMyApi().login(phone, "123456", null).toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
    }

    /** Forgets what the activity started so far (e.g. a permission request). */
    public static void drain(Activity from) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // skip
        }
    }

    /** A form POST to the backend outside the app, with the given token (null: none). */
    public static String post(String token, String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("app.host.api") + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) c.setRequestProperty("token", token);
            c.getOutputStream().write(form.getBytes("UTF-8"));
            java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
            return in.hasNext() ? in.next() : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity opens a screen (e.g. after a server answer), then checks it as next() does. */
    public static Intent waitNext(final Activity from, Class<? extends Fragment> fragment) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                Intent i = shadowOf(from).peekNextStartedActivity();
                while (i != null && i.getComponent() == null) {
                    shadowOf(from).getNextStartedActivity();
                    i = shadowOf(from).peekNextStartedActivity();
                }
                return i != null;
            }
        });
        return next(from, fragment);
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

    /** Clicks the list row (RecyclerView or AdapterView child) that shows the text. */
    public static void clickRow(View root, String text) {
        View v = TestBackend.viewWithText(root, text);
        assertNotNull("no row with text " + text, v);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView) && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    /** Measures and lays out the view tree at a phone's size, so lists create their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Clicks a view bound with ButterKnife's @OnClick. Its click debounce is a static flag that a
     * click in an earlier test (whose looper was reset before the re-enable ran) can leave closed.
     */
    public static void clickBound(View view) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Swipes the screen's ScrollView until the view is at its top (or the form's end), as a user brings a field in sight. */
    public static <T extends View> T scrollTo(T view) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // a frame: new rows laid out
        View page = view;
        while (!(page instanceof android.widget.ScrollView) && !(page instanceof android.support.v4.widget.NestedScrollView)) {
            page = (View) page.getParent();
        }
        android.graphics.Rect at = new android.graphics.Rect();
        ((android.view.ViewGroup) page).offsetDescendantRectToMyCoords(view, at);
        page.scrollTo(0, at.top);
        return view;
    }

    /** Waits until the list's cell at the position shows its picked photo (not a placeholder) and gives the cell's view with the id, checked in sight. */
    public static View photoInSight(final android.support.v7.widget.RecyclerView cells, final int position, final int photo, int id) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // a frame: the photo laid out
                android.graphics.drawable.Drawable shown = ((android.widget.ImageView) cells.getChildAt(position).findViewById(photo)).getDrawable();
                return shown != null && !(shown instanceof android.graphics.drawable.BitmapDrawable);
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        View view = cells.getChildAt(position).findViewById(id);
        org.junit.Assert.assertTrue("out of sight", view.getGlobalVisibleRect(new android.graphics.Rect()));
        return view;
    }

    public static void click(View root, String text) {
        View v = TestBackend.viewWithText(root, text);
        assertNotNull("no view with text " + text, v);
        v.performClick();
    }
}
