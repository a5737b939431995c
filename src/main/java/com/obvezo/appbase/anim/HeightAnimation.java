/*
 * An Animation that sets a view's layout height on every frame, moving linearly in interpolated
 * time from a start height to an end height.
 */
package com.obvezo.appbase.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the height of a view from one value to another (e.g. to fold a panel away).
 */
public class HeightAnimation extends Animation {

    private final View mView;
    private final int mFromHeight;
    private final int mToHeight;

    public HeightAnimation(View view, int fromHeight, int toHeight) {
        mView = view;
        mFromHeight = fromHeight;
        mToHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // E.g. from 200 to 0 at interpolated time 0.25: 200 + (0 - 200) * 0.25 = 150; the cast
        // truncates toward zero.
        params.height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
        mView.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
