/*
 * Shows a bottom dialog that lists areas and reports the one the user taps back to the caller.
 * create builds the dialog and attaches a RecyclerView to an AreaAdapter that holds the same
 * DialogPlus, then wires the cancel button. Tapping a row first calls the caller's
 * OnItemClickListener and then dismisses the dialog. DataHolder is the row holder, and ButterKnife
 * binds its TextView.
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
import com.beltaza.app.bean.Area;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.List;

public class SelectAreaDialog {

  private static final int TYPE_HEADER = 0;
  private static final int TYPE_DATA = 1;
  private static final int TYPE_FOOTER = 2;

  /**
   * No instances are made; all use goes through the static create.
   */
  private SelectAreaDialog() {
  }


  public static void create(Fragment fragment, List<Area> data, OnItemClickListener itemClickListener) {
    Activity activity = fragment.getActivity();
    BottomDialog bottomDialog = new BottomDialog.Builder(activity)
        .footer(R.layout.dialog_bottom_footer)
        .content(R.layout.dialog_content_list)
        .build();
    // The list and the cancel button are looked up on the built dialog and wired before show is
    // called at the end.
    final DialogPlus dialog = bottomDialog.getDialog();

    AreaAdapter adapter = new AreaAdapter(activity, data, dialog, itemClickListener);
    RecyclerView list = ((RecyclerView) dialog.findViewById(R.id.list));
    list.setLayoutManager(new LinearLayoutManager(activity));
    list.addItemDecoration(new DrawableDivider(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, activity.getTheme())));
    list.setAdapter(adapter);

    View cancel = dialog.findViewById(R.id.cancel);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    bottomDialog.show();
  }

  private static class AreaAdapter extends RecyclerArrayAdapter<Area, RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;
    private DialogPlus mDialog;

    public AreaAdapter(Activity activity, List<Area> data, DialogPlus dialog, OnItemClickListener itemClickListener) {
      super(activity, data);
      mListener = itemClickListener;
      mDialog = dialog;
    }

    /**
     * Every position is a data row, so onCreateViewHolder only ever receives TYPE_DATA and its
     * throw is never reached through this adapter.
     */
    @Override
    public int getItemViewType(int position) {
      return TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      switch (viewType) {
        case TYPE_DATA:
          View view = mInflater.inflate(R.layout.item_text_center, parent, false);
          return new DataHolder(view);
      }
      throw new RuntimeException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      int type = getItemViewType(position);
      switch (type) {
        case TYPE_DATA:
          final Area area = getItem(position);
          DataHolder dataHolder = (DataHolder) holder;
          // The name is followed by the code in parentheses with a plus sign, so an area named
          // Xland with code 44 reads "Xland (+44)".
          dataHolder.mContent.setText(area.getName() + " (+" + area.getCode() + ")");
          dataHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The listener runs before dismiss and receives the dialog, the clicked Area, the
              // row view and the position captured when the row was bound.
              mListener.onItemClick(mDialog, area, v, position);
              mDialog.dismiss();
            }
          });
          break;
      }
    }
  }

  static class DataHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.content)
    TextView mContent;

    DataHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}
