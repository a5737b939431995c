/*
 * Shows a bottom dialog listing three fixed navigation choices, passes the tapped one to an
 * OnItemClickListener, then closes. The constructor is private, so create is the only entry point.
 * It builds the dialog, fills its list through the private Adapter, and adds a header showing the
 * destination when one is given. Each row is a DataHolder whose text view carries the click
 * handler.
 */
package com.beltaza.app.ui.dialog;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class SelectNaviDialog {

    private SelectNaviDialog() {
    }

    /**
     * destination decides whether the header layout is added and filled in; a null or empty
     * destination skips the header layout and its title text. The dialog is shown last, after the
     * list and the cancel view are set up.
     */
    public static void create(Activity activity, String destination, OnItemClickListener listener) {
        List<String> type = new ArrayList<>(2);
        type.add("语音导航");
        type.add("高德地图");
        type.add("百度地图");

        BottomDialog.Builder builder = new BottomDialog.Builder(activity).
                footer(R.layout.dialog_bottom_footer).
                content(R.layout.dialog_content_list);
        // The header has to be chosen before build, and the title and description views are looked
        // up only when it was added.
        if (!TextUtils.isEmpty(destination)) {
            builder.header(R.layout.dialog_bottom_header2);
        }
        BottomDialog bottomDialog = builder.build();
        final DialogPlus dialog = bottomDialog.getDialog();
        Adapter adapter = new Adapter(activity, type, dialog, listener);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new DrawableDivider(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.divider, activity.getTheme())));
        list.setAdapter(adapter);

        if (!TextUtils.isEmpty(destination)) {
            ((TextView) dialog.findViewById(R.id.title)).setText("您将导航至:");
            ((TextView) dialog.findViewById(R.id.description)).setText(destination);
        }

        // Tapping cancel closes the dialog without calling the listener.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bottomDialog.show();
    }

    private static class Adapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> {

        private DialogPlus mDialog;
        private OnItemClickListener mListener;

        public Adapter(Activity activity, List<String> data, DialogPlus dialog, OnItemClickListener listener) {
            super(activity, data);
            mDialog = dialog;
            mListener = listener;
        }

        /**
         * Every row has the same view type, so this adapter never reaches the default branch of
         * onCreateViewHolder.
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
            switch (getItemViewType(position)) {
                case TYPE_DATA:
                    final String text = getItem(position);
                    DataHolder dataHolder = (DataHolder) holder;
                    dataHolder.mContent.setText(text);
                    // The listener gets the dialog, the label text, the tapped view and the
                    // position captured at bind time; the dialog closes after it returns.
                    dataHolder.mContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onItemClick(mDialog, text, v, position);
                            mDialog.dismiss();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * The only view type value, shared by getItemViewType, onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_DATA = 1;

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content)
        TextView mContent;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
