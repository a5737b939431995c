package com.beltaza.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URI;

import backend.Server;

/**
 * Starts the backend replacement (stubs/backend) once per JVM on the port that the build's settings
 * (app.host.api) point the app at, and lets tests wait for the app's asynchronous work.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static void start() {
        if (System.getProperty("test.backend.started") != null) {
            return;
        }
        try {
            URI api = URI.create(System.getProperty("app.host.api"));
            URI mqtt = URI.create(System.getProperty("app.host.mqtt"));
            Server.start(api.getPort(), mqtt.getPort());
            System.setProperty("test.backend.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException("backend replacement did not start", e);
        }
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

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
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
