/*
 * Pages the People emoji set across a pager. Each page is a grid RecyclerView of mSpan columns
 * filled with one consecutive slice of People.DATA. Each page holds one cell fewer than the grid,
 * and changing span or row re-slices and rebuilds every page.
 */
package com.obvezo.appbase.pan;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.view.RecyclingPagerAdapter;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;

public class PagerEmojiAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    private static final int DEFAULT_SPAN = 6;
    private static final int DEFAULT_ROW = 4;

    private int mSpan = DEFAULT_SPAN;
    private int mRow = DEFAULT_ROW;
    /**
     * Emoji per page is one less than columns times rows, so the defaults give 6 * 4 - 1 = 23.
     */
    private int mPage = mSpan * mRow - 1;
    private boolean mUseSystemDefault;

    private EmojiInputListener mEmojiListener;

    public PagerEmojiAdapter(Context context, boolean useSystemDefault, EmojiInputListener emojiListener) {
        super();
        mContext = context;
        mEmojiListener = emojiListener;
        mUseSystemDefault = useSystemDefault;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        RecyclerView view = null;
        if (convertView == null) {
            view = new RecyclerView(mContext);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, mSpan);
            view.setLayoutManager(layoutManager);
        } else {
            // A reused page gets the current span count, since setSpanAndRow may have changed it
            // after the view was built.
            view = (RecyclerView) convertView;
            ((GridLayoutManager) view.getLayoutManager()).setSpanCount(mSpan);
        }
        // A new EmojiAdapter is bound on every call, so the grid always shows this position's
        // slice.
        view.setAdapter(new EmojiAdapter(mContext, getItemData(position), mUseSystemDefault, mSpan, mEmojiListener));
        return view;
    }

    /**
     * Copies the slice from position * mPage up to (position + 1) * mPage, cut at the end of the
     * data. With 23 per page and 50 emoji, position 2 gives start 46 and end 50, so four items.
     */
    private Emojicon[] getItemData(int position) {
        int start = position * mPage;
        int end = Math.min((position + 1) * mPage, People.DATA.length);
        Emojicon[] dst = new Emojicon[end - start];
        System.arraycopy(People.DATA, start, dst, 0, end - start);
        return dst;
    }

    @Override
    public int getCount() {
        // Ceiling division: 50 emoji at 23 per page give 2 full pages plus a remainder, so 3.
        int count = 0;
        if (People.DATA.length % mPage == 0) {
            count = People.DATA.length / mPage;
        } else {
            count = People.DATA.length / mPage + 1;
        }
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
        // new span and row values take effect.
        return POSITION_NONE;
    }

    public void setSpanAndRow(int span, int row) {
        if (span != mSpan || mRow != row) {
            mSpan = span;
            mRow = row;
            mPage = mSpan * mRow - 1;
            notifyDataSetChanged();
        }
    }
}
