/*
 * Fills the bounds that FlexibleDivider computes with a Paint from a PaintProvider. The colour
 * constructor builds a provider around one filled Paint, with 1 px dividers between items and
 * default margin and visibility providers.
 */
package com.obvezo.view.recyclerView.flexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * A divider filled with a paint.
 */
public class PaintDivider extends FlexibleDivider {

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);

        int dividerSize(int position, RecyclerView parent);
    }

    private final PaintProvider mProvider;

    /**
     * A 1 px line of the colour between every two items.
     */
    public PaintDivider(int color) {
        this(colorProvider(color), null, null);
    }

    public PaintDivider(PaintProvider provider, MarginProvider marginProvider, VisibilityProvider visibilityProvider) {
        super(marginProvider, visibilityProvider);
        mProvider = provider;
    }

    private static PaintProvider colorProvider(int color) {
        // One Paint is made per divider and returned for every position.
        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return new PaintProvider() {
            @Override
            public Paint dividerPaint(int position, RecyclerView parent) {
                return paint;
            }

            @Override
            public int dividerSize(int position, RecyclerView parent) {
                int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
                // With 4 items, dividers 1, 2 and 3 are 1 px, while divider 0 and divider 4
                // reserve no room before the first or after the last item.
                return position == 0 || position >= count ? 0 : 1;
            }
        };
    }

    @Override
    protected int dividerSize(int position, RecyclerView parent) {
        return mProvider.dividerSize(position, parent);
    }

    @Override
    protected void drawDivider(Canvas c, Rect bounds, int position, RecyclerView parent) {
        Paint paint = mProvider.dividerPaint(position, parent);
        // A null paint for a position leaves its reserved room as an empty gap.
        if (paint != null) {
            c.drawRect(bounds, paint);
        }
    }
}
