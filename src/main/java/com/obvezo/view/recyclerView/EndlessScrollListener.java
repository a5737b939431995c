package com.obvezo.view.recyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when a list is scrolled near its end.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The source of the pages: tells whether more can be loaded and loads it.
     */
    public interface IMore {
        /** False while loading must wait, e.g. during a pull-to-refresh drag. */
        boolean canLoad();

        /** Whether the load-more row should be shown at the end of the list. */
        boolean canShow();

        boolean isLoading();

        boolean hasMore();

        void loadMore();
    }

    /** Items left below the last visible one when the next page is asked for. */
    private static final int THRESHOLD = 2;

    private final IMore mMore;

    public EndlessScrollListener(IMore more) {
        mMore = more;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        int last = lastVisible(lm);
        int count = lm.getItemCount();
        if (last >= 0 && last >= count - 1 - THRESHOLD && canLoadMore()) {
            // posted: the adapter may not be changed while the list lays out or scrolls
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (canLoadMore()) {
                        mMore.loadMore();
                    }
                }
            });
        }
    }

    private boolean canLoadMore() {
        return mMore.canLoad() && mMore.hasMore() && !mMore.isLoading();
    }

    private static int lastVisible(RecyclerView.LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }
}
