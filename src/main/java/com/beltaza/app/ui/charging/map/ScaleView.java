/*
 * Draws a map scale bar: a distance label with a horizontal bar beneath it, capped by short ticks
 * at both ends. The overridden invalidate reads the AMap camera zoom and scale per pixel to pick a
 * round distance and the bar's pixel width before redrawing. setAMap must be called first; without
 * it, or without a camera position, the last label and width are kept. show(false) clears both
 * values so that onDraw draws nothing.
 */
package com.beltaza.app.ui.charging.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.AMap;
import com.obvezo.utils.AndroidUtils;

/**
 * 比例尺view
 */
public class ScaleView extends View {

    private Paint mScalePain;

    private Paint mTextPain;

    private Rect textBounds;
    /**
     * Round distances in metres, indexed by the integer part of the zoom. Zoom 12.7 uses index 12,
     * which is 2000 metres, and the last index, 20, is 5 metres.
     */
    private final int[] scaleSteps = new int[]
            {10000000, 5000000, 2000000, 1000000, 500000, 200000, 100000, 50000, 30000, 20000, 10000, 5000, 2000,
                    1000, 500, 200, 100, 50, 25, 10, 5};
    private int mColor = 0xFF333333;
    private String label = "";
    private int scaleWidth = 0;
    private AMap amap;

    /**
     * Distances of 1000 or more use integer division by 1000, so 2500 would give 2 公里. Every
     * scaleSteps value from 1000 up is a multiple of 1000, so labels built from those values lose
     * nothing.
     */
    public static String formatDistance(int scale) {
        String unit = "米";
        String ds = scale + unit;
        if (scale < 1000) {
            ds = scale + unit;
        } else {
            unit = "公里";
            ds = (scale / 1000) + unit;
        }
        return ds;
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleView(Context context) {
        super(context);
        init();
    }

    /**
     * Nulls the paints, bounds and label. init runs only from the constructors, so these fields
     * stay null afterwards.
     */
    public void reset() {
        mScalePain = null;
        mTextPain = null;
        textBounds = null;
        label = null;
    }

    private void init() {
        mScalePain = new Paint();
        textBounds = new Rect();
        mScalePain.setAntiAlias(true);
        mScalePain.setColor(mColor);
        mScalePain.setStrokeWidth(5);
        mScalePain.setStyle(Paint.Style.STROKE);

        mTextPain = new Paint();
        mTextPain.setAntiAlias(true);
        mTextPain.setColor(mColor);
        mTextPain.setTextSize(AndroidUtils.dp2px(getContext(), 12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until invalidate has set a label and a non-zero width, and again after
        // show(false) clears them.
        if (label == null || label.equals("") || scaleWidth == 0)
            return;
        mTextPain.getTextBounds(label, 0, label.length(), textBounds);
        int left_x = getPaddingLeft();
        // Puts the text baseline one text height above the bottom padding. The bar line then sits
        // 5 pixels above the bottom padding, with end ticks reaching 10 pixels above it and 2
        // below.
        int left_y = getHeight() - getPaddingBottom() - textBounds.height();

        canvas.drawText(label, left_x, left_y, mTextPain);
        left_y = left_y + textBounds.height() - 5;
        canvas.drawLine(left_x, left_y - 10, left_x, left_y + 2, mScalePain);
        canvas.drawLine(left_x, left_y, left_x + scaleWidth, left_y, mScalePain);
        canvas.drawLine(left_x + scaleWidth, left_y - 10, left_x + scaleWidth, left_y + 2, mScalePain);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public void show(boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
            invalidate();
        } else {
            setLabel("");
            setScaleWidth(0);
            setVisibility(View.GONE);
        }
    }

    @Override
    public void invalidate() {
        if (amap != null && amap.getCameraPosition() != null) {
            float zoom = amap.getCameraPosition().zoom;
            float radio = getRadio();
            double pixelWidthNum = amap.getScalePerPixel();
            // Bar width is the step distance divided by radio times the scale per pixel. For
            // example, step 2000 with radio 0.5 and 8 per pixel gives 2000 / 4 = 500 pixels.
            int scale_width = (int) (scaleSteps[(int) zoom] / (radio * pixelWidthNum));
            String label = formatDistance(scaleSteps[(int) zoom]);
            setScaleWidth(scale_width);
            setLabel(label);
        }
        super.invalidate();
    }

    public void setAMap(AMap amap) {
        this.amap = amap;
    }

    /**
     * Maps screen density to a width factor: up to 120 dpi gives 1.0, up to 160 gives 1.2, up to
     * 240 gives 0.6, up to 480 gives 0.5, and anything higher gives 0.4.
     */
    private float getRadio() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        int p = 100;
        if (densityDpi <= 120) {
            p = 100;
        } else if (densityDpi <= 160) {
            p = 120;
        } else if (densityDpi <= 240) {
            p = 60;
        } else if (densityDpi <= 320) {
            p = 50;
        } else if (densityDpi <= 480) {
            p = 50;
        } else {
            p = 40;
        }

        return p / 100.0f;
    }
}
