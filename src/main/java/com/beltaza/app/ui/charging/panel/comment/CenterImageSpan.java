/*
 * Draws a drawable resource inside a line of text, centred on the midpoint between the font's
 * ascent and descent. getSize reports the span's width and rewrites the line's font metrics so
 * they run half the drawable's height above and below that midpoint. draw then shifts the canvas
 * so the drawable is placed around the same midpoint. Both methods read the drawable's current
 * bounds.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that centres its picture vertically on the text line (instead of sitting on the
 * baseline or the bottom), for small icons inside a line of text.
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The reported width is rect.right, which equals the drawable's width when its bounds
        // start at left 0.
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int drawableHeight = rect.bottom - rect.top;
            // Example: ascent -30 and descent 10 give fontHeight 40 and centerY -10. A drawable 20
            // high then sets ascent/top to -20 and descent/bottom to 0, measured from the
            // baseline.
            int centerY = fontMetrics.ascent + fontHeight / 2;
            fm.ascent = centerY - drawableHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drawableHeight / 2;
            fm.descent = fm.bottom;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: baseline y 100, ascent -30 and descent 10 put the text midpoint at 90. A
        // drawable 20 high is then translated to top 80, so it spans 80 to 100.
        int transY = y + (fm.descent + fm.ascent) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
