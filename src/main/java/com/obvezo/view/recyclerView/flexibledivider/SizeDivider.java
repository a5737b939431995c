/*
 * Reserves empty room per position through the base class, with no margins and nothing hidden, and
 * draws nothing because drawDivider keeps its empty default.
 */
package com.obvezo.view.recyclerView.flexibledivider;

import android.support.v7.widget.RecyclerView;

/**
 * An empty gap between items.
 */
public class SizeDivider extends FlexibleDivider {

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    private final SizeProvider mProvider;

    public SizeDivider(SizeProvider provider) {
        super(null, null);
        mProvider = provider;
    }

    @Override
    protected int dividerSize(int position, RecyclerView parent) {
        return mProvider.dividerSize(position, parent);
    }
}
