/*
 * Draws a pulsing ring. On each frame a filled oval and an outlined oval share one square that
 * grows from 32dp to 112.5dp half-width around the view's center while both fade to transparent,
 * and then the cycle restarts. init fixes the start size, the growth and the alpha ranges. onDraw
 * derives progress from the drawing time, eases it, applies it to size and alpha, and asks for the
 * next frame while the view is shown.
 */
package com.beltaza.app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.obvezo.utils.AndroidUtils;

public class LoadingView extends View {

    private Paint mPaint;
    private Paint mStrokePaint;

    private int mOriginalSize;
    private float mPerSize;

    private float mFillOriginalAlpha;
    private float mFillPerAlpha;

    private float mStrokeOriginalAlpha;
    private float mStrokePerAlpha;

    private RectF mRectF;

    /**
     * -1 means no cycle is running: onDraw stamps the current drawing time here and sets it back
     * to -1 after each full cycle.
     */
    private long mStartTime = -1;
    private long mDuration = 1000;
    private Interpolator mInterpolator = new DecelerateInterpolator();

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The color literal has no alpha byte, and onDraw sets alpha on both paints every frame
        // before drawing.
        mPaint.setColor(0x45556b);
        mStrokePaint.setColor(0x45556b);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mRectF = new RectF();

        int originalSize = AndroidUtils.dp2px(getContext(), 32);
        int lastSize = AndroidUtils.dp2px(getContext(), 112.5f);
        mOriginalSize = originalSize;
        // Growth added to the start size at full progress; both values are pixel half-widths of
        // the drawn square.
        mPerSize = lastSize - originalSize;

        mFillOriginalAlpha = 0.2f;
        mFillPerAlpha = 0 - mFillOriginalAlpha;

        mStrokeOriginalAlpha = 1.0f;
        mStrokePerAlpha = 0 - mStrokeOriginalAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        long currentTime = getDrawingTime();
        if (mStartTime == -1) {
            mStartTime = currentTime;
        }
        float w = getWidth(),h = getHeight();

        // Progress is elapsed time over mDuration. For example, 500 ms in gives 0.5, which the
        // decelerating curve maps to 0.75. The half-width is then 32dp + 80.5dp × 0.75, fill alpha
        // is (0.2 − 0.15) × 255 → 12, and stroke alpha is 0.25 × 255 → 63.
        float finalTime = (float) (currentTime - mStartTime) / mDuration;
        // The finish flag is taken before clamping, so the last frame is still drawn at full size
        // and zero alpha, and the cycle restarts on the frame after it.
        boolean oneCircleFinish = finalTime >= 1;
        finalTime = Math.max(Math.min(finalTime, 1.0f), 0.0f);
        float interpolatorValue = mInterpolator.getInterpolation(finalTime);

        int distance = (int) (mOriginalSize + mPerSize * interpolatorValue);
        mRectF.set(w/2 - distance, h/2 - distance, w/2 + distance, h/2 + distance);


        float alpha = mFillOriginalAlpha + mFillPerAlpha * interpolatorValue;
        mPaint.setAlpha((int)(255 * alpha));
        canvas.drawOval(mRectF, mPaint);

        alpha = mStrokeOriginalAlpha + mStrokePerAlpha * interpolatorValue;
        mStrokePaint.setAlpha((int)(255 * alpha));
        canvas.drawOval(mRectF, mStrokePaint);

        if (oneCircleFinish) {
            mStartTime = -1;
        }

        if (isShown()) {
            postInvalidate();
        }
    }
}
