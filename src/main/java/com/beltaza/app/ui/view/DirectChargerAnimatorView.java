/*
 * Draws a progress ring fitted to the view's shorter side: a faint full circle as the track, a
 * green arc for mProgress percent, and the percentage centred inside. setProgress clamps its value
 * and invalidates. onDraw recomputes all geometry from the current size on every frame, so
 * resizing needs no extra handling.
 */
package com.beltaza.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * DC charging indicator: a ring filled to the battery's state of charge (0-100) with the
 * percentage in the middle.
 */
public class DirectChargerAnimatorView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public DirectChargerAnimatorView(Context context) {
        this(context, null);
    }

    public DirectChargerAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectChargerAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(8);
        mTrackPaint.setColor(0x33ffffff);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(8);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xff30c27b);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * State of charge in percent; values outside 0-100 are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mTrackPaint.getStrokeWidth();
        // Using the shorter side keeps the ring circular and centred whatever the view's aspect
        // ratio.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        // The arc rectangle is the centred square inset by the stroke on each side; e.g. a 200x100
        // view gives size 100, left 50 + 8 = 58, top 0 + 8 = 8, so the rect is 58..142 by 8..92.
        mRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(mRect, 0, 360, false, mTrackPaint);
        // Start angle -90 is twelve o'clock and the sweep runs clockwise; e.g. progress 25 gives
        // 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100f, false, mProgressPaint);
        mTextPaint.setTextSize(size / 4);
        // ascent is negative and descent positive, so subtracting their average moves the baseline
        // until the glyphs are vertically centred on the ring's middle.
        float y = mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mProgress + "%", mRect.centerX(), y, mTextPaint);
    }
}
