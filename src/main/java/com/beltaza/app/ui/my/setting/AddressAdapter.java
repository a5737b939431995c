/*
 * Lists address entries for a DialogPlus picker and drills down through their sub-lists. Each row
 * shows an entry's name. A tap on an entry with a non-empty sub-list swaps the adapter's items for
 * that sub-list and calls the listener with position -1 and a null item. A tap on an entry without
 * one passes the dialog, position and entry. Every row's click handler shares the items, dialog,
 * listener and last-tap time.
 */
package com.beltaza.app.ui.my.setting;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.AddressMap;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

public class AddressAdapter<M, H> extends RecyclerArrayAdapter<AddressMap, RecyclerView.ViewHolder> {

    /**
     * Time in milliseconds of the last tap on any row; it starts at 0, so the first tap passes the
     * 500 ms check.
     */
    private long secondTime;

    private OnItemClickListener mListener;

    // 多地址
    private DialogPlus mDialog;

    /**
     * The fragment supplies only its activity as context; with a null dialog every tap does
     * nothing.
     */
    public AddressAdapter(Fragment fragment,DialogPlus dialog, List<AddressMap> data , OnItemClickListener listener) {
        super(fragment.getActivity(), data);
        this.mDialog = dialog;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(
                mInflater.inflate(R.layout.item_pleace, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setData((DataHolder) holder, position);
    }

    private void setData(DataHolder holder, final int position) {
        holder.nameText.setText(getItem(position).getName());
        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long firstTime = System.currentTimeMillis();
                // Rejected taps still move secondTime forward, so a burst keeps being ignored:
                // taps at 0, 400 and 800 ms accept only the first, since 800 - 400 < 500.
                if (firstTime - secondTime < 500) {
                    secondTime = firstTime;
                } else {
                    secondTime = firstTime;
                    final AddressMap item = getItem(position);
                    if (item != null) {
                        if (mDialog != null) {
                            if (item.getSub() != null && item.getSub().size() > 0) {
                                // Replaces the list in place with the next level; rebound rows get
                                // new handlers whose captured positions index into the sub-list.
                                setData(item.getSub());
                                mListener.onItemClick(mDialog,-1,null);
                            } else if (item.getSub() != null && item.getSub().size() != 0) {
                                if (item.getLeave() == 2) {
                                    if (mListener != null) {
                                        mListener.onItemClick(mDialog, position, item);
                                    }
                                }
                            } else {
                                mListener.onItemClick(mDialog, position, item);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public AddressMap getItem(int position) {
        // Returns null for a null or empty list, which the click handler checks before using the
        // entry.
        return mItems == null || mItems.size() == 0 ? null : mItems.get(position);
    }

    @Override
    public List<AddressMap> getData() {
        return super.getData();
    }

    public void setData(List<AddressMap> data) {
        mItems = data;
        notifyDataSetChanged();
    }

    class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name_text)
        TextView nameText;
        @Bind(R.id.name_layout)
        LinearLayout nameLayout;

        DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DialogPlus dialog, int position, AddressMap item);
    }
}
