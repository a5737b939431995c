/*
 * Adapts the stored search words to a RecyclerView and supplies the divider that DrawableDivider
 * draws between rows. Each row shows the word's text and hides its description. Tapping the delete
 * icon removes the word from the list at once, and deletes it from the Word table on an io thread.
 * Tapping the row starts a search for that word through the owning fragment, and then finishes the
 * hosting activity.
 */
package com.beltaza.app.ui.charging.search;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.Word;
import com.beltaza.app.dao.WordDao;
import com.beltaza.app.utils.Actions;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WordHistoryAdapter extends RecyclerArrayAdapter<Word, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {

    private Fragment mFragment;
    private Drawable mDivider;

    /**
     * The fragment must be attached, because its activity supplies both the adapter's context and
     * the theme used to load the divider drawable.
     */
    public WordHistoryAdapter(@NonNull Fragment fragment, @NonNull List<Word> data) {
        super(fragment.getActivity(), data);
        this.mFragment = fragment;
        mDivider = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider,
                mFragment.getActivity().getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordHistoryHolder(mInflater.inflate(R.layout.item_search_plugs, parent, false));
    }

    /**
     * onCreateViewHolder ignores viewType and always returns a WordHistoryHolder, so this cast
     * always holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WordHistoryHolder) holder).renderView(mFragment, this, getItem(position));
    }

    @Override
    public Word getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    /**
     * Every position reports the same divider drawable with size 1, so all rows are separated
     * identically.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 1;
    }

    static class WordHistoryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.description)
        TextView mDescription;
        @Bind(R.id.delete)
        ImageView mDelete;

        public WordHistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both listeners are set again on each bind, replacing those of the previous word, so a
         * recycled row always acts on the word it currently shows.
         */
        public void renderView(final Fragment fragment, final WordHistoryAdapter adapter, final Word word) {
            mTitle.setText(word.getText());
            mDescription.setVisibility(View.GONE);

            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The word leaves the adapter first, so the row disappears immediately, while
                    // the database delete follows on an io thread.
                    adapter.remove(word);
                    // The OnSubscribe never calls onNext or onCompleted, so the empty Action1
                    // never runs; only an exception from the delete reaches the error handler from
                    // ApiUtils.discardError.
                    Observable.create(new Observable.OnSubscribe<Void>() {

                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            WordDao spotDao = DaoHelper.Instance(adapter.mActivity).getDaoSession().getWordDao();
                            spotDao.delete(word);
                        }
                    }).subscribeOn(Schedulers.io())
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                }
                            }, ApiUtils.discardError());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search starts before finish so it still has the fragment's activity;
                    // this history screen then closes.
                    Actions.searchPlugs(fragment, word);
                    fragment.getActivity().finish();
                }
            });
        }
    }


}
