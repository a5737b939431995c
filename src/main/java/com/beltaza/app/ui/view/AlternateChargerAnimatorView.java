/*
 * Draws a battery-style box whose green fill climbs from the bottom to the top over 1.5 seconds
 * and then restarts. One ValueAnimator writes its 0..1 value into mLevel and invalidates, and
 * onDraw turns mLevel into the fill height. Attaching, detaching and visibility changes start and
 * stop the animator. startAnim does nothing while an animator exists and stopAnim drops it, so
 * repeated calls to either are harmless.
 */
package com.beltaza.app.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * AC charging indicator: a battery outline whose fill rises from empty to full and starts over,
 * for as long as the view is shown. stopAnim ends the loop.
 */
public class AlternateChargerAnimatorView extends View {

    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    private float mLevel;

    public AlternateChargerAnimatorView(Context context) {
        this(context, null);
    }

    public AlternateChargerAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlternateChargerAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setColor(Color.WHITE);
        mOutlinePaint.setStrokeWidth(4);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xff30c27b);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden does not animate; it waits for onVisibilityChanged to
        // report it visible.
        if (getVisibility() == VISIBLE) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also requires every ancestor to be visible, so a visible view inside a hidden
        // parent stays stopped.
        if (visibility == VISIBLE && isShown()) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    public void startAnim() {
        // Without this guard a second call would start another infinite animator.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLevel = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Clearing the field lets a later startAnim build a fresh animator, since its guard
            // checks for null.
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mOutlinePaint.getStrokeWidth();
        // The stroke is centred on the rectangle's edge, so insetting by the full stroke width
        // keeps the 4px outline inside the view instead of clipped.
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawRect(mRect, mOutlinePaint);
        // Fill height is the rectangle's height times mLevel, measured up from its bottom; e.g. a
        // 100px-tall view gives a rect from 4 to 96, and mLevel 0.5 puts top at 96 - 46 = 50.
        float top = mRect.bottom - (mRect.height() * mLevel);
        // The fill is inset by the stroke on the left, right and bottom so it sits inside the
        // outline.
        canvas.drawRect(mRect.left + stroke, top, mRect.right - stroke, mRect.bottom - stroke, mFillPaint);
    }
}
