package com.beltaza.app.ui.activities;

import android.view.View;

public interface OnOverScrolledListener {
    /**
     * Receives the view's scroll position and whether horizontal scrolling was clamped.
     */
    void onOverScrolled(View scrollView, int scrollX, boolean clampedX, int scrollY, int diff);
}
