/*
 * Draws two dashed strokes from the view's top-left corner: 500 px down the left edge and 1080 px
 * along the top. The default gray can be replaced with setColor. Dashes alternate 8 px on and 8 px
 * off with a phase of 1.
 */
package com.beltaza.app.ui.route;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.obvezo.utils.AndroidUtils;

/**
 * 虚线
 */
public class DashedLineView extends View {
    int color = 0xFF999999;
    /**
     * Both constructors end in the two-argument one, so this raw 3 px is always replaced by 3 dp.
     * On a density-3 screen that is 9 px.
     */
    int strokeWidth = 3;
    DashPathEffect effects = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
    Path path = new Path();
    Paint paint = new Paint();

    public DashedLineView(Context context) {
        this(context, null);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = AndroidUtils.dp2px(context, 3);
    }

    public void setColor(@ColorInt int color) {
        // No invalidate is called, so the new color appears only on the next redraw.
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setPathEffect(effects);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        path.moveTo(0, 0);
        path.lineTo(0, 500);
        canvas.drawPath(path, paint);

        // The path field is reused, so it is cleared here to keep the vertical segment from being
        // stroked a second time with the horizontal one.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(1080, 0);
        canvas.drawPath(path, paint);
    }
}
