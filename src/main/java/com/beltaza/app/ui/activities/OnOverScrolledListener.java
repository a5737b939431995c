package com.beltaza.app.ui.activities;

import android.view.View;

public interface OnOverScrolledListener {
    /**
     * Receives the view's scroll position and whether vertical scrolling was clamped.
     */
    void onOverScrolled(View scrollView, int scrollY, boolean clampedY, int deltaY, int scrollRangeY);
}
