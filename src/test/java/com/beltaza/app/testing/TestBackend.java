package com.beltaza.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URI;

import butterknife.internal.DebouncingOnClickListener;

import backend.Server;

/**
 * Starts the backend replacement (stubs/backend) on the port that the build's settings (app.host.api)
 * point the app at, and lets tests wait for the app's asynchronous work.
 */
public final class TestBackend {
    private TestBackend() {
    }

    /**
     * Starts the backend afresh from its seed data, so each test sees the same server state. The
     * running one may have been started from another sandbox's class loader: it leaves its stop
     * action among the system properties.
     */
    public static void start() {
        enableClicks();
        Object running = System.getProperties().get("test.backend.stop");
        if (running instanceof Runnable) {
            ((Runnable) running).run();
        }
        try {
            URI api = URI.create(System.getProperty("app.host.api"));
            URI mqtt = URI.create(System.getProperty("app.host.mqtt"));
            Server.start(api.getPort(), mqtt.getPort());
        } catch (Exception e) {
            throw new IllegalStateException("backend replacement did not start", e);
        }
        System.getProperties().put("test.backend.stop", new Runnable() {
            @Override
            public void run() {
                Server.stop();
            }
        });
    }

    /**
     * ButterKnife's click debouncer is turned back on by a task posted after each click; a test that
     * ended right after a click leaves it off for the next test of the same class loader.
     */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pulls a refresh layout down with a finger from near its top, as a user refreshes a list.
     * Robolectric draws no frames, so the end of the spinner's move into place is played here.
     */
    public static void pullToRefresh(View refreshLayout) {
        int[] at = new int[2];
        refreshLayout.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refreshLayout.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, at[0] + 100, at[1] + 50 + 50 * Math.min(i, 10), 0));
        }
        ((android.view.animation.Animation.AnimationListener) org.robolectric.util.ReflectionHelpers.getField(
                refreshLayout, "mRefreshListener")).onAnimationEnd(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the list down half its height, as a user does, or back to its top once at its end. */
    public static void swipe(RecyclerView list) {
        if (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
        } else {
            list.scrollToPosition(0);
        }
    }

    /** Swipes the list until a row it lays out (one in its view) shows the text; the view showing it. */
    public static View swipeTo(final RecyclerView list, final String text) {
        final View[] found = new View[1];
        waitFor(new Condition() {
            @Override
            public boolean met() {
                found[0] = viewWithText(list, text);
                if (found[0] != null && found[0].isShown()) {
                    return true;
                }
                swipe(list);
                return false;
            }
        });
        return found[0];
    }

    /** The first view under root whose text is the given text, or null. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap x pixels from the view's left, halfway down, given to the window: a view laid over it takes it. */
    public static void touch(View view, float x) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
