package com.obvezo.appbase.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager that drives view animations (see SCViewAnimation) from its scroll position, e.g.
 * for a guide whose pictures move and fade as the user swipes.
 */
public class SCViewPager extends ViewPager {

    private final List<SCViewAnimation> mAnimations = new ArrayList<>();

    public SCViewPager(Context context) {
        super(context);
        init();
    }

    public SCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                applyAnimations(position, positionOffset);
            }
        });
    }

    public void addAnimation(SCViewAnimation animation) {
        mAnimations.add(animation);
    }

    /**
     * Puts every animated view in its state for the current page.
     */
    public void initialize() {
        applyAnimations(getCurrentItem(), 0f);
    }

    private void applyAnimations(int position, float offset) {
        for (SCViewAnimation animation : mAnimations) {
            animation.applyAnimation(position, offset);
        }
    }
}
