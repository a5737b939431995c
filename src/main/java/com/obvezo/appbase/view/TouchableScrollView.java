package com.obvezo.appbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that can keep touches from its children: with setIsIntercept(true) it takes every
 * touch itself, so the content still scrolls but nothing inside can be tapped or edited.
 */
public class TouchableScrollView extends ScrollView {

    private boolean mIsIntercept;

    public TouchableScrollView(Context context) {
        super(context);
    }

    public TouchableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsIntercept(boolean isIntercept) {
        mIsIntercept = isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsIntercept) {
            // ScrollView needs the down event to start a drag later
            super.onInterceptTouchEvent(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
