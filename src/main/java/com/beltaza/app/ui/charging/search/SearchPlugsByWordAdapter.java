/*
 * Lists place search results as RecyclerView rows, plus one extra "more" row at the end whenever
 * mMore.canShow() is true. getItemCount, getItemViewType and getItem all use that same test, so
 * the last position is the more row and every other position maps straight to a list index.
 * Tapping a data row opens the destination charging screen for that place and saves the current
 * search word. The adapter also gives the list's divider decoration its drawable, thickness and
 * margins.
 */
package com.beltaza.app.ui.charging.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.R;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.Word;

import java.util.List;

public class SearchPlugsByWordAdapter extends BaseRecyclerAdapter<PoiItem, RecyclerView.ViewHolder> implements
        DrawableDivider.DrawableProvider, FlexibleDivider.MarginProvider {

    private Drawable mDivider;

    private Word mWord;

    private final int TYPE_DATA = 1;

    private final int TYPE_MORE = 2;

    private Fragment mFragment;

    private int mMarginSize;

    public SearchPlugsByWordAdapter(Fragment fragment, List<PoiItem> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        mDivider = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider,
                fragment.getActivity().getTheme());
        // Start margin for each divider: 45dp converted to pixels for the screen density.
        mMarginSize = AndroidUtils.dp2px(fragment.getContext(), 45);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than data or more leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_destination, parent, false));
                break;
            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                final PoiItem item = getItem(position);
                setData((DataHolder) holder, item);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The tapped place goes to the next screen under the key "poi".
                        bundle.putParcelable("poi", item);
                        Activities.startActivity(mFragment, SearchDestPlugsFragment.class, bundle);
                        // The word given through setWord is stored when a result is opened.
                        // insertOrReplace overwrites a row with the same key instead of adding a
                        // second one.
                        if (mWord != null) {
                            DaoHelper.Instance(mFragment.getActivity()).getDaoSession().getWordDao()
                                    .insertOrReplace(mWord);
                        }
                    }
                });
                break;
            case TYPE_MORE:
                // The more row's state is drawn by the base adapter's updateStatus.
                updateStatus(holder);
                break;
            default:
                break;
        }
    }

    public void setWord(Word word) {
        mWord = word;
    }

    private void setData(DataHolder holder, PoiItem data) {
        holder.mTitle.setText(data.getTitle());
        holder.mAddress.setText(data.getSnippet());
    }

    @Override
    public int getItemCount() {
        // Example: with 10 places and the more row allowed, the count is 11 and position 10 is the
        // more row.
        boolean hasMore = mMore.canShow();
        int moreCount = hasMore ? 1 : 0;
        return super.getItemCount() + moreCount;
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasMore = mMore.canShow();
        return hasMore && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    @Override
    public PoiItem getItem(int position) {
        boolean hasMore = mMore.canShow();
        // Gives null for the more row, which is why onBindViewHolder reads items only for data
        // rows.
        return hasMore && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Divider thickness in pixels: one.
        return 1;
    }

    @Override
    public int dividerStartMargin(int position, RecyclerView parent) {
        // Dividers are inset 45dp at the start and run to the end edge with no margin.
        return mMarginSize;
    }

    @Override
    public int dividerEndMargin(int position, RecyclerView parent) {
        return 0;
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView mTitle;

        @Bind(R.id.address)
        TextView mAddress;

        public DataHolder(View view) {
            super(view);
            // Fills mTitle and mAddress through the generated binder.
            ButterKnife.bind(this, view);
        }
    }

}
