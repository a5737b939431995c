/*
 * Feeds FlexibleDivider with per-position sizes and drawables from a DrawableProvider. The base
 * class asks dividerSize how much room to reserve for divider p and later calls drawDivider with
 * the bounds it computed. The drawable for p is then stretched over those bounds.
 */
package com.obvezo.view.recyclerView.flexibledivider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

/**
 * A divider drawn with a drawable.
 */
public class DrawableDivider extends FlexibleDivider {

    public interface DrawableProvider {
        Drawable dividerDrawable(int position, RecyclerView parent);

        int dividerSize(int position, RecyclerView parent);
    }

    private final DrawableProvider mProvider;

    /**
     * The same drawable between every two items (none before the first or after the last), as
     * thick as its intrinsic height (1 px when it has none).
     */
    public DrawableDivider(final Drawable drawable) {
        this(new DrawableProvider() {
            @Override
            public Drawable dividerDrawable(int position, RecyclerView parent) {
                return drawable;
            }

            @Override
            public int dividerSize(int position, RecyclerView parent) {
                // Divider 0 (before the first item) and divider count (after the last item) get
                // size 0, so with 5 items only dividers 1 to 4 take room.
                int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
                if (position == 0 || position >= count) {
                    return 0;
                }
                // A null drawable, or one reporting no positive intrinsic height, still reserves 1
                // px; a null drawable then draws nothing there.
                return drawable == null || drawable.getIntrinsicHeight() <= 0 ? 1 : drawable.getIntrinsicHeight();
            }
        });
    }

    public DrawableDivider(DrawableProvider provider) {
        this(provider, null, null);
    }

    /**
     * Null margin and visibility providers are replaced by the base class with providers that give
     * no margins and hide nothing.
     */
    public DrawableDivider(DrawableProvider provider, MarginProvider marginProvider, VisibilityProvider visibilityProvider) {
        super(marginProvider, visibilityProvider);
        mProvider = provider;
    }

    @Override
    protected int dividerSize(int position, RecyclerView parent) {
        return mProvider.dividerSize(position, parent);
    }

    @Override
    protected void drawDivider(Canvas c, Rect bounds, int position, RecyclerView parent) {
        // A null drawable for a position leaves its reserved space as an empty gap.
        Drawable drawable = mProvider.dividerDrawable(position, parent);
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(c);
        }
    }
}
