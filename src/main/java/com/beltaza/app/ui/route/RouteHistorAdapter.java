/*
 * Shows route search history in a RecyclerView as a header row, one row per stored entry and a
 * footer row, by shifting positions one past the wrapped list. Rows call back into the
 * NavigationRouteFragment to search again or to reload history. Removals update the list at once,
 * while the database work runs on an io thread and results come back through the fragment's paused
 * handler. The footer can append a second list given through setMoreList, and it can clear all
 * history after a confirm dialog.
 */
package com.beltaza.app.ui.route;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.RouteSearchHistory;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.charging.panel.comment.CenterImageSpan;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements DrawableProvider so a DrawableDivider can ask, per position, which drawable to draw
 * and what size to give it.
 */
public class RouteHistorAdapter extends RecyclerArrayAdapter<RouteSearchHistory, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {
    private static final int TYPE_HISTORY_HEAD = 0;
    private static final int TYPE_HISTORY = 1;
    private static final int TYPE_HISTORY_MORE = 2;

    /**
     * Extra entries appended by the footer's show-more click; when this is null or empty, the
     * click does nothing.
     */
    private List<RouteSearchHistory> mMoreData;

    private NavigationRouteFragment mFragment;
    private Drawable mDivider;

    /**
     * Read and cleared by HistoryMoreHolder; the show-more control appears only while this is true
     * and at least five entries are stored.
     */
    private boolean isMoreVisibility;

    public void setMoreList(List<RouteSearchHistory> data) {
        this.mMoreData = data;
    }

    public void setMoreVisibility(boolean isVisibility) {
        isMoreVisibility = isVisibility;
    }

    /**
     * The fragment must be attached, because both the base adapter and the divider drawable take
     * its activity and that activity's theme.
     */
    public RouteHistorAdapter(NavigationRouteFragment fragment, List<RouteSearchHistory> ld) {
        super(fragment.getActivity(), ld);
        this.mFragment = fragment;
        mDivider = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, mFragment.getActivity().getTheme());
    }

    /**
     * Maps an adapter position back to the wrapped list: position 0 and the last position are the
     * header and footer and return null, and the rest shift down by one. With three entries the
     * count is 5, so positions 1 to 3 return entries 0 to 2.
     */
    @Override
    public RouteSearchHistory getItem(int position) {
        if (position == 0 || position == getItemCount() - 1) {
            return null;
        }
        return super.getItem(position - 1);
    }

    /**
     * Adds one header and one footer, so even an empty history yields two rows.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1 + 1;
    }

    /**
     * Header and footer are chosen by position alone, so this must stay in step with getItem and
     * getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HISTORY_HEAD;
        if (position == getItemCount() - 1)
            return TYPE_HISTORY_MORE;
        return TYPE_HISTORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HISTORY_HEAD:
                holder = new HistoryHeadHolder(mInflater.inflate(R.layout.item_search_plugs_head, parent, false));
                break;
            case TYPE_HISTORY:
                holder = new HistoryHolder(mInflater.inflate(R.layout.item_search_address, parent, false));
                break;
            case TYPE_HISTORY_MORE:
                holder = new HistoryMoreHolder(mInflater.inflate(R.layout.item_search_route_more, parent, false));
                break;
            default:
                throw new IllegalStateException();

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HISTORY_HEAD:
                HistoryHeadHolder normalViewHolder = (HistoryHeadHolder) holder;
                // super.getItemCount counts stored entries only, so the header's empty notice
                // shows exactly when there is no history.
                normalViewHolder.renderView(super.getItemCount() == 0);
                break;
            case TYPE_HISTORY:
                HistoryHolder historyHolder = (HistoryHolder) holder;
                historyHolder.renderView(mFragment, this, getItem(position));
                break;
            case TYPE_HISTORY_MORE:
                HistoryMoreHolder historyMoreHolder = (HistoryMoreHolder) holder;
                // Passes the stored entry count rather than the row count, so the footer's
                // visibility rules see the real history size.
                historyMoreHolder.renderView(mFragment, this, super.getItemCount(), mMoreData);
                break;
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Positions 0 and 1 get size 0 and every other position gets 1. With five rows the footer
        // sits at 4, while getItemCount() is 5, so the footer also gets 1.
        return position == 0 || position == 1 || position == getItemCount() ? 0 : 1;
    }

    static class HistoryHeadHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.empty)
        TextView mEmpty;

        HistoryHeadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * True shows the empty notice; false removes it from layout with GONE.
         */
        public void renderView(boolean isVisibility) {
            mEmpty.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.start)
        TextView mStart;

        @Bind(R.id.delete)
        ImageView mDelete;

        public HistoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void renderView(final NavigationRouteFragment fragment, final RouteHistorAdapter adapter, final RouteSearchHistory history) {
            // The literal between the addresses holds a space, two placeholder characters and two
            // spaces, so a span can cover exactly those two characters. With start "AB", the start
            // style covers 0 to 2 and the arrow span covers 3 to 5.
            SpannableStringBuilder content = new SpannableStringBuilder(history.getStart_address() + " 占位  " + history.getEnd_address());

            CenterImageSpan span = new CenterImageSpan(fragment.getContext(), R.drawable.ic_arrow, DynamicDrawableSpan.ALIGN_BASELINE);

            // Styles only the start-address range with the given color, so the end address keeps
            // the view's default look.
            SpanUtils.addStyle(content, 0, history.getStart_address().length(), 0, 0xFF666666);
            // the arrow image replaces the placeholder text between start and end address
            content.setSpan(span, history.getStart_address().length() + 1, history.getStart_address().length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            mStart.setText(content);

            // Listeners are reassigned on every bind, so a recycled holder acts on the entry it
            // currently shows.
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row right away, so the list updates before the database delete
                    // finishes.
                    adapter.remove(history);
                    Observable.create(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            DaoHelper.Instance(adapter.mActivity).getDaoSession().getRouteSearchHistoryDao().delete(history);
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(PausedHandlerScheduler.from(fragment.getHandler()))
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    // Runs through the fragment's PausedHandlerScheduler and
                                    // reloads history from storage. Errors go to
                                    // ApiUtils.discardError instead of reaching this callback, so
                                    // a failed delete does not trigger the reload.
                                    fragment.requestHistory();
                                }
                            }, ApiUtils.discardError());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row hands this entry back to the fragment to search
                    // again.
                    fragment.search(history, false);
                }
            });
        }
    }

    static class HistoryMoreHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.search_more)
        TextView mSearchMore;

        @Bind(R.id.remove_all)
        TextView mRemoveAll;

        public HistoryMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void renderView(final NavigationRouteFragment fragment, final RouteHistorAdapter adapter, int size, final List<RouteSearchHistory> moreDate) {
            // With 5 stored entries and the flag set, both clear-all and show-more are visible;
            // with 4 entries, show-more is hidden whatever the flag.
            mRemoveAll.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            mSearchMore.setVisibility(size < 5 || !adapter.isMoreVisibility ? View.GONE : View.VISIBLE);
            // throttleFirst keeps only the first click in each 500 ms window, so a quick double
            // tap cannot append the extra list twice.
            RxView.clicks(mSearchMore)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Appends the extra list once and clears the flag; a null or empty
                            // list leaves both the adapter and the flag unchanged.
                            if (moreDate != null && moreDate.size() > 0) {
                                adapter.addAll(moreDate);
                                adapter.isMoreVisibility = false;
                            }
                        }
                    });
            RxView.clicks(mRemoveAll)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            delHistory(fragment, adapter);
                        }
                    });
        }

        /**
         * Shows a confirm dialog; only its confirm click clears the rows and deletes every stored
         * entry on an io thread. Any failure goes to onError and then to ApiUtils.discardError.
         */
        private void delHistory(final NavigationRouteFragment fragment, final RouteHistorAdapter adapter) {
            com.beltaza.app.ui.my.Dialogs.deleteCollect(fragment.getActivity(), "是否清除所有搜索历史?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the visible rows before the database delete completes, so the screen
                    // empties at once.
                    adapter.clear();
                    Subscription s = Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            try {
                                DaoHelper.Instance(fragment.getActivity()).getDaoSession().getRouteSearchHistoryDao()
                                        .deleteAll();
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                subscriber.onError(e);
                            }
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(PausedHandlerScheduler.from(fragment.getHandler()))
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String word) {
                                }
                            }, ApiUtils.discardError());
                    // The subscription is handed to the fragment's addSubscription rather than
                    // being dropped.
                    fragment.addSubscription(s);
                }
            });
        }
    }
}
