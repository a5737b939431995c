// Replacement of com.orhanobut:dialogplus's SimpleAnimationListener (see DialogPlus): an
// Animation.AnimationListener whose callbacks do nothing, for overriding the ones needed.
package com.orhanobut.dialogplus;

import android.view.animation.Animation;

public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
