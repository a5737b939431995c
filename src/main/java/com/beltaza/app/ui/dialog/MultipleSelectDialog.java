/*
 * Shows a centered dialog that lists string items, each with a checkbox, so the user can toggle
 * any number of them. When the positive button is pressed, the chosen indexes go to a listener.
 * The outer class builds the dialog and connects its RecyclerView to MultipleSelectAdapter, which
 * keeps the selection in a SparseArray keyed by item position. MultipleSelectHolder holds each
 * row's views, and show can add a selection before the dialog appears.
 */
package com.beltaza.app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;

public class MultipleSelectDialog {

    private String[] mItems;
    private OnSelectedListener mListener;
    private CenterDialog mCenterDialog;
    private Context mContext;
    private MultipleSelectAdapter mAdapter;

    public MultipleSelectDialog(Context context, String[] items, OnSelectedListener listener) {
        this(context, items, null, listener);
    }

    /**
     * selectedItems may be null, and then nothing starts checked. mAdapter is assigned after the
     * dialog is built, but the positive handler reads it only when pressed, and by then it is set.
     */
    public MultipleSelectDialog(Context context, String[] items, int[] selectedItems, OnSelectedListener listener) {
        // The application context is used only for the layout manager; the dialog and adapter get
        // the context that was passed in.
        mContext = context.getApplicationContext();
        mItems = items;
        mListener = listener;
        mCenterDialog = new CenterDialog.Builder(context)
                .contentLayoutRes(R.layout.dialog_content_select_multiple)
                .footer()
                .build()
                .setNegative("取消", null)
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        if (mListener != null) {
                            // The indexes arrive in ascending order, because getSelectedItem walks
                            // the SparseArray keys, which it keeps sorted.
                            mListener.onSelected(mAdapter.getSelectedItem());
                        }
                    }
                });
        mAdapter = new MultipleSelectAdapter(context, mItems);
        mAdapter.setSelectedItem(selectedItems);
        RecyclerView recyclerView = (RecyclerView) mCenterDialog.getDialog().findViewById(R.id.list);
        initRecyclerView(recyclerView);
    }

    public void show() {
        if (!mCenterDialog.getDialog().isShowing()) {
            mCenterDialog.show();
        }
    }

    /**
     * Adds the given indexes to the current selection, but only while the dialog is hidden.
     * Earlier checks stay, because setSelectedItem never clears entries. For example, with {1}
     * selected, show(new int[]{3}) leaves {1, 3} checked.
     */
    public void show(int[] selectedItems) {
        if (!mCenterDialog.getDialog().isShowing()) {
            mAdapter.setSelectedItem(selectedItems);
            mCenterDialog.show();
        }
    }

    private void initRecyclerView(RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter also supplies the divider drawable and the divider size for each position.
        list.addItemDecoration(new DrawableDivider(mAdapter));
        list.setAdapter(mAdapter);
    }

    public interface OnSelectedListener {
        public void onSelected(int[] selectedItems);
    }

    private static class MultipleSelectAdapter extends RecyclerView.Adapter<MultipleSelectHolder> implements DrawableDivider.DrawableProvider {

        private String[] mItems;
        private LayoutInflater mInflater;
        private SparseArray<Boolean> mSelectedMap;

        private Drawable mDividerDrawable;

        public MultipleSelectAdapter(Context context, String[] items) {
            mInflater = LayoutInflater.from(context);
            // A null items array becomes an empty one, so getItemCount and the SparseArray
            // capacity work with zero rows.
            mItems = items == null ? new String[]{} : items;
            mSelectedMap = new SparseArray<>(mItems.length);
            // A color resource is loaded as a drawable and used for every divider.
            mDividerDrawable = ResourcesCompat.getDrawable(context.getResources(), R.color.dividerX1, context.getTheme());
        }

        /**
         * Collects only the keys whose value is true; entries set to false by unchecking stay in
         * the map and are skipped. For example, the map {0:true, 2:false, 5:true} gives [0, 5].
         */
        public int[] getSelectedItem() {
            int size = mSelectedMap.size();
            ArrayList<Integer> selectedList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                int key = mSelectedMap.keyAt(i);
                Boolean selected = mSelectedMap.get(key);
                if (selected != null && selected) {
                    selectedList.add(key);
                }
            }
            size = selectedList.size();
            int[] items = new int[size];
            for (int i = 0; i < size; i++) {
                items[i] = selectedList.get(i);
            }
            return items;
        }

        /**
         * Marks each index as selected without clearing the others; a duplicate index just
         * overwrites the same key. Null or empty input does nothing and skips the refresh.
         */
        public void setSelectedItem(int[] selectedIndex) {
            if (selectedIndex != null && selectedIndex.length > 0) {
                for (int i : selectedIndex) {
                    mSelectedMap.put(i, true);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public MultipleSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_multiple_select, parent, false);
            return new MultipleSelectHolder(view);
        }

        @Override
        public void onBindViewHolder(final MultipleSelectHolder holder, final int position) {
            holder.mContent.setText(mItems[position]);
            // Rows are recycled, so the checkbox is set from the map in both branches rather than
            // left as the previous row had it.
            Boolean selected = mSelectedMap.get(position);
            if (selected != null && selected) {
                holder.mSelected.setChecked(true);
            } else {
                holder.mSelected.setChecked(false);
            }
            // Each click toggles the map and the checkbox together so they stay in step, using the
            // position captured at bind time.
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.mSelected.isChecked()) {
                        mSelectedMap.put(position, false);
                        holder.mSelected.setChecked(false);
                    } else {
                        mSelectedMap.put(position, true);
                        holder.mSelected.setChecked(true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.length;
        }

        @Override
        public Drawable dividerDrawable(int position, RecyclerView parent) {
            return mDividerDrawable;
        }

        @Override
        public int dividerSize(int position, RecyclerView parent) {
            // Returns 0 for position 0 and for a position equal to getItemCount, and 1 otherwise.
            // With 3 items, positions 1 and 2 get a divider of size 1.
            return position != 0 && position != getItemCount() ? 1 : 0;
        }
    }

    static class MultipleSelectHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root)
        LinearLayout mContainer;
        @Bind(R.id.item_content)
        TextView mContent;
        @Bind(R.id.selected)
        CheckBox mSelected;

        public MultipleSelectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
