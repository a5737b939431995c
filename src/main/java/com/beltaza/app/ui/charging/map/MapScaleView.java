/*
 * Draws a map scale bar: a length label centered above a nine-patch bar whose pixel width matches
 * that length on the map. refreshScaleView reads the map's metres per pixel and picks the label
 * and bar width. It then calls requestLayout and invalidate, so onMeasure takes up the new width
 * and onDraw paints it. Until the first refresh the view shows 10km over a 150-pixel bar.
 */
package com.beltaza.app.ui.charging.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.AMap;
import com.beltaza.app.R;
import com.mob.tools.utils.ResHelper;

public class MapScaleView extends View {
    private int scaleWidth; // 比例尺宽度
    private int scaleHeight; // 比例尺高度
    private String text; // 比例尺所代表的的大小
    private int textSize; // 比例尺上文本的大小
    private int scaleSpaceText; // 比例尺与其文本的距离

    private Bitmap scaleBitmap; // 作为比例尺的图片
    private Rect scaleRect; // 表示比例尺的大小和位置
    private Paint mPaint;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initVariables();
    }

    private void initVariables() {
        // These are raw pixels, not dp; refreshScaleView later replaces the value with a computed
        // width.
        scaleWidth = 150; // 比例尺的宽度
        scaleHeight = ResHelper.dipToPx(getContext(), 3); // 比例尺的高度
        text = "10km"; // 默认为10km
        // The text size is also the label's baseline in onDraw and the top band of the view's
        // height.
        this.textSize = sp2px(getContext(), 11.0f); // 文本的默认大小
        this.scaleSpaceText = scaleHeight; // 比例尺与其文本之间的距离

        this.mPaint = new Paint();
        this.mPaint.setColor(Color.BLACK); // 默认文本的颜色
        this.mPaint.setAntiAlias(true);
        this.mPaint.setTextSize(textSize);

        this.scaleRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int realWidth = 0;
        // EXACTLY takes the parent's width; otherwise the bar width is used, capped by an AT_MOST
        // limit. onDraw still paints scaleWidth, so a larger exact width does not stretch the bar.
        if (widthMode == MeasureSpec.EXACTLY) {
            realWidth = widthSize;
        } else {
            realWidth = scaleWidth;
            if (widthMode == MeasureSpec.AT_MOST) {
                realWidth = Math.min(realWidth, widthSize);
            }
        }

        int heightSize = getHeightSize(heightMeasureSpec);
        setMeasuredDimension(realWidth, heightSize);
    }

    private int getHeightSize(int heightMeasureSpec) {
        int heightSize = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY: {
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
            }
            case MeasureSpec.AT_MOST: {
                // AT_MOST returns the content height without capping it to the limit; e.g. text 33
                // with gap and bar of 9 each gives 51.
                heightSize = textSize + scaleSpaceText + scaleHeight;
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                // UNSPECIFIED takes the larger of the content height and the spec's size hint.
                heightSize = Math.max(textSize + scaleSpaceText + scaleHeight,
                        MeasureSpec.getSize(heightMeasureSpec));
                break;
            }
        }

        return heightSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float textWidth = mPaint.measureText(text);
        // x centers the label over the bar, and y equals the text size, used as the baseline, so
        // the label sits in the top band.
        canvas.drawText(text, (scaleWidth - textWidth) / 2, textSize, mPaint);

        // The bar sits below the text band, after a gap equal to the bar height.
        scaleRect.set(0, textSize + scaleSpaceText, scaleWidth,
                textSize + scaleSpaceText + scaleHeight);

        drawNinePath(canvas, scaleRect);
    }

    private void drawNinePath(Canvas canvas, Rect rect) {
        Bitmap bmp = this.getBlcBitmap();
        // A NinePatch is built on every draw from the cached bitmap and its chunk, so the bar
        // stretches to the rect's width without distorting its ends.
        NinePatch drawable = new NinePatch(bmp, bmp.getNinePatchChunk(), null);

        drawable.draw(canvas, rect);
    }

    private Bitmap getBlcBitmap() {
        // Decoded lazily, and decoded again if the cached bitmap was recycled.
        if (null == scaleBitmap || scaleBitmap.isRecycled()) {
            scaleBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.blc);
        }
        return scaleBitmap;
    }

    /**
     * 刷新比例尺
     */
    public void refreshScaleView(AMap aMap) {
        if (null == aMap) {
            return;
        }

        // mapLength is the ground length in metres under 100 pixels. Each branch takes the
        // smallest label at or above it and sets the width to the label's metres divided by metres
        // per pixel. For example, 0.3 m per pixel gives mapLength 30, label 50m and width 5000 /
        // 30 = 166 pixels.
        int scaleViewDefaultWidth = 100;
        double mapLength = scaleViewDefaultWidth
                * aMap.getScalePerPixel();
        if (mapLength > 0 && mapLength <= 14) {
            text = "10m";
            scaleWidth = (int) (1000 / mapLength);
        } else if (mapLength <= 25) {
            text = "25m";
            scaleWidth = (int) (2500 / mapLength);
        } else if (mapLength <= 50) {
            text = "50m";
            scaleWidth = (int) (5000 / mapLength);
        } else if (mapLength <= 100) {
            text = "100m";
            scaleWidth = (int) (10000 / mapLength);
        } else if (mapLength <= 200) {
            text = "200m";
            scaleWidth = (int) (20000 / mapLength);
        } else if (mapLength <= 500) {
            text = "500m";
            scaleWidth = (int) (50000 / mapLength);
        } else if (mapLength <= 1000) {
            text = "1km";
            scaleWidth = (int) (100000 / mapLength);
        } else if (mapLength <= 2000) {
            text = "2km";
            scaleWidth = (int) (200000 / mapLength);
        } else if (mapLength <= 5000) {
            text = "5km";
            scaleWidth = (int) (500000 / mapLength);
        } else if (mapLength <= 10000) {
            text = "10km";
            scaleWidth = (int) (1000000 / mapLength);
        } else if (mapLength <= 20000) {
            text = "20km";
            scaleWidth = (int) (2000000 / mapLength);
        } else if (mapLength <= 25000) {
            text = "25km";
            scaleWidth = (int) (2500000 / mapLength);
        } else if (mapLength <= 50000) {
            text = "50km";
            scaleWidth = (int) (5000000 / mapLength);
        } else if (mapLength <= 100000) {
            text = "100km";
            scaleWidth = (int) (10000000 / mapLength);
        } else if (mapLength <= 200000) {
            text = "200km";
            scaleWidth = (int) (20000000 / mapLength);
        } else if (mapLength <= 500000) {
            text = "500km";
            scaleWidth = (int) (50000000 / mapLength);
        } else if (mapLength <= 1000000) {
            text = "1000km";
            scaleWidth = (int) (100000000 / mapLength);
        }
        // Above 1000000 neither field changes. requestLayout is needed because the width feeds
        // onMeasure, and invalidate repaints the label and bar.
        requestLayout();
        invalidate();
    }

    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel; e.g. 3 dip at
        // density 2.5 gives 7.5 + 0.5 = 8.
        return (int) (dip * density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses the same rounding with the font scale, so the user's text-size setting is applied;
        // e.g. 11 sp at 1.5 gives 17.
        return (int) (spValue * fontScale + 0.5f);
    }

}
