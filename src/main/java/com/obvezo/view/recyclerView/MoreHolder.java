package com.obvezo.view.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more row at the end of a paged list. Its layout holds a progress bar and a text; the
 * row shows the progress while a page loads, "load more" (a tap loads the next page) while more
 * pages exist, and "no more" at the end.
 */
public class MoreHolder extends RecyclerView.ViewHolder {

    private final EndlessScrollListener.IMore mMore;
    private final ProgressBar mProgress;
    private final TextView mText;

    public MoreHolder(View itemView, EndlessScrollListener.IMore more) {
        super(itemView);
        mMore = more;
        mProgress = find(itemView, ProgressBar.class);
        mText = find(itemView, TextView.class);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMore != null && mMore.canLoad() && mMore.hasMore() && !mMore.isLoading()) {
                    mMore.loadMore();
                    updateStatus();
                }
            }
        });
    }

    /**
     * Shows the state of the IMore: loading, more to load, or the end.
     */
    public void updateStatus() {
        boolean loading = mMore != null && mMore.isLoading();
        boolean hasMore = mMore != null && mMore.hasMore();
        if (mProgress != null) {
            mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (mText != null) {
            mText.setText(loading ? "正在加载..." : hasMore ? "点击加载更多" : "没有更多了");
        }
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
