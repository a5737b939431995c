/*
 * Shows address search history in a RecyclerView with three fixed rows around the stored words: a
 * hot-city grid at position 0, a history header at 1, the words from position 2, and a footer
 * last. getItemCount adds those three rows to the stored count, and getItem and getItemViewType
 * map positions by shifting past the two leading rows. Holders receive the fragment, this adapter
 * and mType. When rows are deleted, type 1 picks the start-word table and any other value the
 * destination-word table. The footer can append a list set through setMoreList, gated by the flag
 * from setMoreVisibility.
 */
package com.beltaza.app.ui.route;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.Word;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Also gives DrawableDivider a drawable and a size for each position.
 */
public class SelectAddressAdapter extends RecyclerArrayAdapter<Word, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {
    /**
     * View type ids; onCreateViewHolder throws IllegalStateException for any other value.
     */
    private static final int TYPE_HISTORY_HEAD = 0;
    private static final int TYPE_HISTORY = 1;
    private static final int TYPE_HISTORY_MORE = 2;
    private static final int TYPE_HOT_CITY = 3;
    /**
     * Extra history words appended when search-more is clicked; may be null, which the click
     * handler checks.
     */
    private List<Word> mMoreData;
    /**
     * Shows search-more only together with at least 10 stored words; cleared once the extra words
     * are appended. The nested holders read and write it directly.
     */
    private boolean isMoreVisibility;
    private SelectAddressFragment mFragment;
    private Drawable mDivider;
    /**
     * Handed to HotCityAdapter and the history holders; 1 selects the start-word DAO, other values
     * the destination-word DAO.
     */
    private int mType;

    public SelectAddressAdapter(SelectAddressFragment fragment, List<Word> data, int type) {
        super(fragment.getActivity(), data);
        mFragment = fragment;
        // Loaded once with the activity theme and returned for every position by dividerDrawable.
        mDivider = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, mFragment.getActivity().getTheme());
        mType = type;
    }

    public void setMoreList(List<Word> moreData) {
        mMoreData = moreData;
    }

    public void setMoreVisibility(boolean moreVisibility) {
        this.isMoreVisibility = moreVisibility;
    }

    /**
     * Subtracts the two leading rows to reach a stored word: with three words the count is 6,
     * positions 2 to 4 give words 0 to 2, and position 5 gives null.
     */
    @Override
    public Word getItem(int position) {
        // Hot city row, history header and "more" footer carry no word
        if (position == 0 || position == 1 || position == getItemCount() - 1) {
            return null;
        }
        return super.getItem(position - 2);
    }

    @Override
    public int getItemCount() {
        // Stored words plus the hot-city row, history header and footer, so an empty history still
        // yields three rows.
        return 1 + super.getItemCount() + 1 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Checks run in this order, so with no words (count 3) position 2 equals count - 1 and
        // becomes the footer, not a history row.
        if (position == 0) {
            type = TYPE_HOT_CITY;
        } else if (position == 1) {
            type = TYPE_HISTORY_HEAD;
        } else if (position == getItemCount() - 1) {
            type = TYPE_HISTORY_MORE;
        } else {
            type = TYPE_HISTORY;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout; the hot-city holder also takes mType for its
        // grid adapter.
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HISTORY_HEAD:
                holder = new HistoryHeadHolder(mInflater.inflate(R.layout.item_search_plugs_head, parent, false));
                break;
            case TYPE_HISTORY:
                holder = new HistoryHolder(mInflater.inflate(R.layout.item_search_plugs, parent, false));
                break;
            case TYPE_HISTORY_MORE:
                holder = new HistoryMoreHolder(mInflater.inflate(R.layout.item_search_route_more, parent, false));
                break;
            case TYPE_HOT_CITY:
                holder = new HotCityHolder(mInflater.inflate(R.layout.item_search_hot_city, parent, false), mType);
                break;
            default:
                // getItemViewType only returns the four types handled above.
                throw new IllegalStateException();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HISTORY_HEAD:
                ((HistoryHeadHolder) holder).renderView(super.getItemCount() == 0);
                break;
            case TYPE_HISTORY:
                ((HistoryHolder) holder).renderView(mFragment, this, getItem(position), mType);
                break;
            case TYPE_HISTORY_MORE:
                ((HistoryMoreHolder) holder).renderView(mFragment, this, super.getItemCount(), mMoreData, mType);
                break;
            case TYPE_HOT_CITY:
                ((HotCityHolder) holder).renderView(mFragment);
                break;
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Positions 0 and 1 (the hot-city row and the header) get size 0; history rows get size 1.
        if (position == 0 || position == 1 || position == getItemCount()) {
            return 0;
        } else {
            return 1;
        }
    }

    static class HotCityHolder extends RecyclerView.ViewHolder {
        /**
         * Forwarded unchanged to each HotCityAdapter this holder creates.
         */
        private final int mType;
        @Bind(R.id.title)
        TextView mTitle;

        @Bind(R.id.list)
        RecyclerView mList;

        public HotCityHolder(View view, int type) {
            super(view);
            ButterKnife.bind(this, view);
            mType = type;
            // Eight fixed city names, built once per holder and reused on every bind.
            mData = new ArrayList<>();
            mData.add("北京");
            mData.add("上海");
            mData.add("广州");
            mData.add("深圳");
            mData.add("济南");
            mData.add("西安");
            mData.add("武汉");
            mData.add("杭州");
        }

        List<String> mData;

        public void renderView(SelectAddressFragment fragment) {
            // Four columns lay the eight names out in two rows; each bind sets a new layout
            // manager and a new adapter.
            mList.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 4));
            mList.setAdapter(new HotCityAdapter(fragment, mData, mType));
        }
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.description)
        TextView mDescription;
        @Bind(R.id.delete)
        ImageView mDelete;

        public HistoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        public void renderView(final SelectAddressFragment fragment, final SelectAddressAdapter adapter, final Word word, final int type) {
            mTitle.setText(word.getText());
            // Only the word text is shown; the description view is hidden for every history row.
            mDescription.setVisibility(View.GONE);
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removed from the adapter first, so the row disappears before the database
                    // delete on the io thread finishes.
                    adapter.remove(word);
                    Observable.create(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            if (type == 1) {
                                DaoHelper.Instance(adapter.mActivity).getDaoSession().getStartWordDao().delete(word);
                            } else {
                                DaoHelper.Instance(adapter.mActivity).getDaoSession().getDestinationWordDao().delete(word);
                            }

                            // Emits a single null so the onNext handler runs and reloads history
                            // through requestHistory on the fragment's handler scheduler; errors
                            // go to ApiUtils.discardError().
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(PausedHandlerScheduler.from(fragment.getHandler()))
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    fragment.requestHistory();
                                }
                            }, ApiUtils.discardError());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row searches with its stored word, passing false as the second
                    // argument.
                    fragment.search(word, false);
                }
            });
        }
    }

    static class HistoryHeadHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.empty)
        TextView mEmpty;

        HistoryHeadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * True means the history is empty, so the empty hint becomes visible; otherwise it is
         * removed from layout.
         */
        public void renderView(boolean show) {
            mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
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


        public void renderView(final SelectAddressFragment fragment, final SelectAddressAdapter adapter, int itemCount, final List<Word> moreDate, final int type) {
            // For example, 10 stored words with the flag set show both links, while 9 words show
            // only remove-all.
            mRemoveAll.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
            mSearchMore.setVisibility(itemCount >= 10 && adapter.isMoreVisibility ? View.VISIBLE : View.GONE);
            // throttleFirst lets only the first click in each 500 ms window through, so a double
            // tap cannot append the extra list twice.
            RxView.clicks(mSearchMore).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Appends only a non-empty list; clearing the flag keeps search-more hidden on
                    // later renders of the footer.
                    if (moreDate != null && moreDate.size() > 0) {
                        adapter.addAll(moreDate);
                        adapter.isMoreVisibility = false;
                    }
                }
            });

            RxView.clicks(mRemoveAll).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    delHistory(fragment, adapter, type);
                }
            });
        }

        /**
         * Asks for confirmation with a dialog, then clears every history word of the current type,
         * both on screen and in the database.
         */
        private void delHistory(final SelectAddressFragment fragment, final SelectAddressAdapter adapter, final int type) {
            String content = "是否清除所有搜索历史?";
            com.beltaza.app.ui.my.Dialogs.deleteCollect(fragment.getActivity(), content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter is cleared before deleteAll runs, so the list empties even if
                    // the database call fails; that failure reaches onError and then
                    // ApiUtils.discardError().
                    adapter.clear();
                    Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            try {
                                if (type == 1) {
                                    DaoHelper.Instance(fragment.getActivity()).getDaoSession().getStartWordDao().deleteAll();
                                } else {
                                    DaoHelper.Instance(fragment.getActivity()).getDaoSession().getDestinationWordDao().deleteAll();
                                }
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                subscriber.onError(e);
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(PausedHandlerScheduler.from(fragment.getHandler()))
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String words) {

                                }
                            }, ApiUtils.discardError());

                    // Handed to the fragment through addSubscription.
                    fragment.addSubscription(subscription);
                }
            });
        }
    }
}
