package com.obvezo.view.fullscreen;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system bars of an activity. Flags: {@link #FLAG_FULLSCREEN} hides the status bar,
 * {@link #FLAG_HIDE_NAVIGATION} (which includes it) also the navigation bar.
 */
public class SystemUiHider {

    public static final int FLAG_LAYOUT_IN_SCREEN_OLDER_DEVICES = 0x1;
    public static final int FLAG_FULLSCREEN = 0x2;
    public static final int FLAG_HIDE_NAVIGATION = FLAG_FULLSCREEN | 0x4;

    private final View mAnchorView;
    private final int mFlags;

    private SystemUiHider(Activity activity, int flags) {
        mAnchorView = activity.getWindow().getDecorView();
        mFlags = flags;
    }

    public static SystemUiHider getInstance(Activity activity, int flags) {
        return new SystemUiHider(activity, flags);
    }

    private int hideFlags() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if ((mFlags & FLAG_FULLSCREEN) != 0) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if ((mFlags & FLAG_HIDE_NAVIGATION) == FLAG_HIDE_NAVIGATION) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        return flags;
    }

    /**
     * Hides the bars now.
     */
    public void setup() {
        mAnchorView.setSystemUiVisibility(hideFlags());
    }
}
