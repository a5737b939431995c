/*
 * Shows a bottom sheet that offers a single save action and reports a tap on it to the caller's
 * listener. create builds a BottomDialog with a footer and a list content layout. It backs the
 * RecyclerView with Adapter over the option labels and wires the footer's cancel view to dismiss.
 * Adapter binds each label into a DataHolder. On a click it calls the listener with the dialog,
 * label and position, then dismisses, so the listener runs while the dialog is still open.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SaveQrDialog {

    /**
     * The only view type the adapter produces; both onCreateViewHolder and onBindViewHolder branch
     * on it.
     */
    private static final int TYPE_DATA = 1;

    private SaveQrDialog() {

    }

    public static void create(final Fragment fragment, final OnItemClickListener listener) {
        List<String> types = new ArrayList<>();
        // The labels are also the items handed to the listener, so a tap delivers this string as
        // the clicked item.
        types.add("保存");

        final Activity activity = fragment.getActivity();
        BottomDialog bottomDialog = new BottomDialog.Builder(activity)
                .footer(R.layout.dialog_bottom_footer)
                .content(R.layout.dialog_content_list)
                .build();
        // The list and the cancel view are looked up and wired on the DialogPlus before
        // bottomDialog.show() is called.
        final DialogPlus dialog = bottomDialog.getDialog();
        Adapter adapter = new Adapter(activity, types, dialog, listener);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new DrawableDivider(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, activity.getTheme())));
        list.setAdapter(adapter);

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bottomDialog.show();
    }

    private static class Adapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> {

        private OnItemClickListener mListener;
        private DialogPlus mDialog;

        public Adapter(Activity activity, List<String> data, DialogPlus dialog, OnItemClickListener listener) {
            super(activity, data);
            mListener = listener;
            mDialog = dialog;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_DATA;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_DATA:
                    // Inflated without attaching to parent; the RecyclerView attaches the row
                    // itself.
                    return new DataHolder(mInflater.inflate(R.layout.item_text_center, parent, false));
                default:
                    // Any other view type fails fast; getItemViewType returns only TYPE_DATA, so
                    // every row takes the first branch.
                    throw new RuntimeException();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case TYPE_DATA:
                    final String type = getItem(position);
                    DataHolder dataHolder = (DataHolder) holder;
                    dataHolder.mContent.setText(type);
                    // A fresh listener is set on every bind, replacing any left on a recycled row;
                    // label and position are captured at bind time.
                    dataHolder.mContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener runs before dismiss, receiving the dialog, the label as
                            // item, the clicked view and the bound position.
                            mListener.onItemClick(mDialog, type, v, position);
                            mDialog.dismiss();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * mContent is filled from the row's content view by the matching view binder when the holder
     * is constructed.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content)
        TextView mContent;

        DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
