/*
 * Shows a bottom-sheet chooser in which the user picks whether the dialling code +852 or +853
 * applies to a given number, and reports the choice to the caller. create builds the two labels,
 * inflates the dialog and fills its list through AreaAdapter. A tap on a row hands the listener
 * the bare code string and closes the dialog. The row order in create and the position check in
 * the adapter must stay aligned.
 */
package com.beltaza.app.ui.my.login;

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

public class CheckAreaDialog {

    /**
     * Only the static create is used; the class is not instantiated anywhere.
     */
    private CheckAreaDialog() {
    }
    public static void create(Fragment fragment, String name, OnItemClickListener listener) {
        final Activity activity = fragment.getActivity();
        List<String> type = new ArrayList<>(2);
        // name appears only in these labels. The listener receives the code without it, so the
        // caller must keep the number itself.
        type.add("( 香港 ) +852 " + name);
        type.add("( 澳门 ) +853 " + name);
        BottomDialog bottomDialog = new BottomDialog.Builder(activity)
                .footer(R.layout.dialog_bottom_footer)
                .header(R.layout.dialog_bottom_header1)
                .content(R.layout.dialog_content_list)
                .build();
        final DialogPlus dialog = bottomDialog
                .getDialog();
        AreaAdapter adapter = new AreaAdapter(activity, type, dialog, listener);
        final RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new DrawableDivider(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, activity.getTheme())));
        list.setAdapter(adapter);
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("请选择号码归属地");
        // Cancel closes the dialog without calling the listener, so the caller gets no code in
        // that case.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    private static class AreaAdapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> {

        private DialogPlus mDialog;
        private OnItemClickListener mListener;

        public AreaAdapter(Activity activity, List<String> data, DialogPlus dialog, OnItemClickListener listener) {
            super(activity, data);
            mDialog = dialog;
            mListener = listener;
        }

        /**
         * Every row is a data row, so the throwing default branch of onCreateViewHolder is not
         * reached from this adapter.
         */
        @Override
        public int getItemViewType(int position) {
            return TYPE_DATA;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_DATA:
                    return new DataHolder(mInflater.inflate(R.layout.item_text_center, parent, false));
                default:
                    throw new RuntimeException();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case TYPE_DATA:
                    String item = getItem(position);
                    DataHolder dataHolder = (DataHolder) holder;
                    dataHolder.mContent.setText(item);
                    // Position 0 maps to 852 and position 1 to 853, matching the order of the
                    // labels added in create; any other position would only dismiss. The listener
                    // runs before dismiss, so it receives the dialog while it is still open.
                    dataHolder.mContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 第一项为香港，第二项为澳门
                            if (position == 0) {
                                mListener.onItemClick(mDialog, "852", v, position);
                            } else if (position == 1) {
                                mListener.onItemClick(mDialog, "853", v, position);
                            }
                            mDialog.dismiss();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Binds mContent through ButterKnife in the constructor, so each holder has its text view
     * ready when onBindViewHolder runs.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content)
        TextView mContent;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DATA = 1;
    private static final int TYPE_FOOTER = 2;
}
