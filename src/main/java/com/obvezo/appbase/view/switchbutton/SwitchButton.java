/*
 * Draws an on/off switch itself rather than using a button drawable: a rounded track whose colour
 * and thumb side follow isChecked. A tap toggles through CompoundButton, and the overriding
 * setChecked invalidates so onDraw repaints. The two-argument setChecked mutes the listener by
 * detaching the stored copy around the change and attaching it again. onMeasure asks for 50 by 30
 * dp plus padding.
 */
package com.obvezo.appbase.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb that sits on the right when checked.
 * A tap toggles it. setChecked(checked, false) changes the state without calling the listener.
 */
public class SwitchButton extends CompoundButton {

    private static final int TRACK_ON = 0xFF4CD964;
    private static final int TRACK_OFF = 0xFFE5E5E5;
    private static final int THUMB = 0xFFFFFFFF;
    private static final int THUMB_BORDER = 0x33000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Copy of the listener so the two-argument setChecked can restore it after muting.
     */
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        // no default style: the switch draws itself, without a button background
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        // Removes the default check mark, leaving only what onDraw paints.
        setButtonDrawable(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        // Both are set together so the stored copy always matches the one in use.
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state; with notify false the OnCheckedChangeListener is not called.
     */
    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        OnCheckedChangeListener listener = mListener;
        // Order matters: detach, change, reattach; reattaching before the change would call the
        // listener.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraw so the thumb and track colour follow the new state.
        super.setChecked(checked);
        invalidate();
    }

    private int dp(float value) {
        // Truncates toward zero, so fractional pixels are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dp(50) + getPaddingLeft() + getPaddingRight();
        int height = dp(30) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        float w = right - left;
        if (h <= 0 || w <= 0) {
            return;
        }
        // the track is at most 1.8 times as wide as high, centred in the view
        float trackW = Math.max(h, Math.min(w, h * 1.8f));
        left += (w - trackW) / 2f;
        right = left + trackW;
        // Half the height makes both ends fully round.
        float radius = h / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // Gap between thumb and track edge: h 30 gives 2 px and a thumb radius of 13; never under
        // 1 px.
        float inset = Math.max(1f, h / 15f);
        float thumbR = radius - inset;
        // The thumb's centre sits one radius in from the end of the track.
        float cx = isChecked() ? right - radius : left + radius;
        float cy = top + radius;
        mPaint.setColor(THUMB);
        canvas.drawCircle(cx, cy, thumbR, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(THUMB_BORDER);
        canvas.drawCircle(cx, cy, thumbR, mPaint);

        // When disabled, translucent white over the track and thumb dims the switch.
        if (!isEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x66FFFFFF);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
