/*
 * Shows POI search results as clickable rows in a RecyclerView, with an extra "more" footer row at
 * the end. The footer exists only while mMore.canShow() is true. getItemCount, getItemViewType and
 * getItem all treat the last position as the footer in that case, so they must make the same
 * check. Tapping a data row passes its PoiItem to the host fragment through PoiSelect.
 */
package com.beltaza.app.ui.searchAddress;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.beltaza.app.R;

import java.util.List;

public class SearchAddressAdapter extends BaseRecyclerAdapter<PoiItem, RecyclerView.ViewHolder> {
    private static final int TYPE_DATA = 1;
    private static final int TYPE_MORE = 2;

    private boolean mShowFlag = false;
    private Fragment mFragment;

    /**
     * The fragment must implement PoiSelect, because row clicks cast it to that type. showFlag
     * decides whether each row's left flag view is visible.
     */
    public SearchAddressAdapter(Activity context, Fragment fragment, List<PoiItem> poiList, boolean showFlag, EndlessScrollListener.IMore more) {
        super(context, poiList, more);
        mShowFlag = showFlag;
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_location_new, parent, false));
                break;
            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
        }
        // Any view type other than the two constants gives null here.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                final PoiItem item = getItem(position);
                setData((DataHolder) holder, item);
                // The listener is set on every bind, so a recycled row reports the item it shows
                // now and not an earlier one.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PoiSelect) mFragment).onSelect(item);
                    }
                });
                break;
            case TYPE_MORE:
                updateStatus(holder);
                break;
        }
    }


    private void setData(DataHolder holder, PoiItem data) {
        if (mShowFlag) {
            holder.mFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mFlag.setVisibility(View.GONE);
        }
        holder.mTitle.setText(data.getTitle());
        holder.mAddress.setText(data.getSnippet());
    }

    @Override
    public int getItemCount() {
        // For example, 20 results with the footer shown give 21 rows, and position 20 is the
        // footer.
        int moreCount = mMore.canShow() ? 1 : 0;
        return super.getItemCount() + moreCount;
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasMore = mMore.canShow();
        if (hasMore && position == getItemCount() - 1) {
            return TYPE_MORE;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public PoiItem getItem(int position) {
        boolean hasMore = mMore.canShow();
        if (hasMore && position == getItemCount() - 1) {
            // No PoiItem sits behind the footer row, so null is returned rather than reading past
            // the list.
            return null;
        } else {
            return super.getItem(position);
        }
    }

    public static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.address)
        TextView mAddress;
        @Bind(R.id.flag_left)
        View mFlag;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
