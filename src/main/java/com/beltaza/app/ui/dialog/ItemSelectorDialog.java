/*
 * Shows a list of strings in a bottom sheet whose footer has a cancel button that closes it. The
 * constructor builds the dialog and a RecyclerView with a divider and a string adapter. show,
 * dismiss and the item accessors all act on that one dialog and adapter, and the item click
 * listener can be given at construction or replaced later.
 */
package com.beltaza.app.ui.dialog;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

public class ItemSelectorDialog {
    private DialogPlus mDialog;
    private Adapter mAdapter;

    public ItemSelectorDialog(Context context, List<String> itemList) {
        // Creates the dialog with no item click listener; one can be added later through
        // setOnItemClickListener.
        this(context, itemList, null);
    }

    public ItemSelectorDialog(Context context, List<String> itemList,
                              BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        BottomDialog bottomDialog = new BottomDialog.Builder(context)
                .footer(R.layout.dialog_bottom_footer).content(R.layout.dialog_content_list)
                .build();
        // The dialog is created here but appears only when show() is called.
        mDialog = bottomDialog.getDialog();

        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        RecyclerView list = (RecyclerView) mDialog.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new DrawableDivider(ResourcesCompat.getDrawable(context.getResources
                (), R.drawable.divider, context.getTheme())));
        // The adapter binds each string into the content view of the item_list_simple_string
        // layout.
        mAdapter = new Adapter(itemList);
        mAdapter.setOnRecyclerViewItemClickListener(listener);
        list.setAdapter(mAdapter);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        mAdapter.setOnRecyclerViewItemClickListener(listener);
    }

    public List<String> getItems() {
        return mAdapter.getData();
    }

    public void setItems(List<String> itemList) {
        // Replaces the adapter's data through resetData, so the shown list changes without
        // building a new dialog.
        mAdapter.resetData(itemList);
    }

    private static class Adapter extends BaseRecyclerViewAdapter<String> {

        Adapter(List<String> data) {
            super(R.layout.item_list_simple_string, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.content, item);
        }
    }
}
