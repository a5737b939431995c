/*
 * Lets an activity's content extend under the status bar, and tells whether that is in effect.
 * requestTranslucentStatus takes one of two routes by platform level: from Lollipop a transparent
 * status bar drawn by the window, with layout-fullscreen UI flags; on KitKat the
 * translucent-status window flag. Below KitKat both it and isTranslucentStatus do nothing.
 * isTranslucentStatus accepts the mark of either route.
 */
package com.obvezo.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes the status bar translucent, so the activity's content is laid out under it (screens then
 * put a status-bar-high spacer at their top).
 */
public class TranslucentStatusCompat {

    private TranslucentStatusCompat() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void requestTranslucentStatus(Activity activity) {
        if (activity == null || !isSupported()) {
            return;
        }
        Window window = activity.getWindow();
        // From Lollipop the window draws the bar background itself and colors it transparent, so
        // the translucent flag is cleared rather than set; setStatusBarColor only takes effect
        // with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static boolean isTranslucentStatus(Activity activity) {
        if (activity == null || !isSupported()) {
            return false;
        }
        Window window = activity.getWindow();
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        // On Lollipop and later requestTranslucentStatus leaves the window flag cleared, so the
        // layout-fullscreen UI flag is what marks the state.
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's own dimension by name; the result is 0 when no such resource is
        // found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
