package com.obvezo.appbase.view.viewpager;

import android.view.View;

/**
 * Moves a view (its translation, in pixels) from (fromX, fromY) to (toX, toY) while the pager
 * leaves the page.
 */
public class SCPositionAnimation extends SCPageAnimation {

    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;

    public SCPositionAnimation(int page, float fromX, float toX, float fromY, float toY) {
        super(page);
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
    }

    @Override
    public void applyTransformation(View page, float position) {
        page.setTranslationX(mFromX + (mToX - mFromX) * position);
        page.setTranslationY(mFromY + (mToY - mFromY) * position);
    }
}
