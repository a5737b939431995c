package com.obvezo.appbase.view.viewpager;

import android.view.View;

/**
 * Fades a view from one alpha to another while the pager leaves the page.
 */
public class SCAlphaAnimation extends SCPageAnimation {

    private final float mFrom;
    private final float mTo;

    public SCAlphaAnimation(int page, float from, float to) {
        super(page);
        mFrom = from;
        mTo = to;
    }

    @Override
    public void applyTransformation(View page, float position) {
        page.setAlpha(mFrom + (mTo - mFrom) * position);
    }
}
