package com.obvezo.appbase.view.viewpager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The page animations of one view. While the pager moves from page p to page p + 1, the steps
 * keyed to page p run with the scroll offset (0 to 1); steps of earlier pages stay at their end
 * and steps of later pages at their start.
 */
public class SCViewAnimation {

    private final View mView;
    private final List<SCPageAnimation> mPageAnimations = new ArrayList<>();

    public SCViewAnimation(View view) {
        mView = view;
    }

    public void addPageAnimation(SCPageAnimation animation) {
        mPageAnimations.add(animation);
    }

    /**
     * Applies the state for the pager at page with the given offset toward the next page. Later
     * pages' steps are applied first (at their start, the earliest last), then earlier pages'
     * steps (at their end, the latest last), then this page's steps, so the step nearest to the
     * current position decides each property.
     */
    public void applyAnimation(int page, float offset) {
        for (int p = maxPage(); p > page; p--) {
            apply(p, 0f);
        }
        for (int p = minPage(); p < page; p++) {
            apply(p, 1f);
        }
        apply(page, offset);
    }

    private void apply(int page, float offset) {
        for (SCPageAnimation animation : mPageAnimations) {
            if (animation.mPage == page) {
                animation.applyTransformation(mView, offset);
            }
        }
    }

    private int maxPage() {
        int max = Integer.MIN_VALUE;
        for (SCPageAnimation animation : mPageAnimations) {
            max = Math.max(max, animation.mPage);
        }
        return max;
    }

    private int minPage() {
        int min = Integer.MAX_VALUE;
        for (SCPageAnimation animation : mPageAnimations) {
            min = Math.min(min, animation.mPage);
        }
        return min;
    }
}
