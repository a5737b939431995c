/*
 * Builds the dialogs used by the comment panel. One dialog copies text to the clipboard. One
 * confirms a comment delete and, when online, sends the delete request with results handed to the
 * caller's callbacks on the fragment's handler. One confirms leaving the editor. A bottom sheet
 * lets the user pick what to post: PostDialog builds a list of labels from the spot's operate
 * type, and Adapter shows each label as a DataHolder row that reports its label and position to
 * the caller's listener before closing the sheet.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Dialog工具类
 */
public class Dialogs {
  /**
   * Reuses the delete layout, relabelled for copy. If content is null or blank, tapping does
   * nothing and the dialog stays open.
   */
  public static void copy(final Activity context, final String content) {
    final CenterDialog centerDialog = new CenterDialog.Builder(context)
        .contentLayoutRes(R.layout.dialog_message_delete).build().show();
    TextView textView = (TextView) centerDialog.getDialog().findViewById(R.id.delete);
    textView.setText("复制");
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (content != null && !content.trim().equals("")) {
          // API 11 and above use the ClipData-based clipboard; older devices use the text-only
          // clipboard service.
          if (android.os.Build.VERSION.SDK_INT >= 11) {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService
                (Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(android.content.ClipData.newPlainText(null, content.trim()));
          } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService
                (Context.CLIPBOARD_SERVICE);
            cmb.setText(content.trim());
          }
          Toost.message("已复制");
          centerDialog.getDialog().dismiss();
        }
      }
    });
  }

  /**
   * 确认删除评论
   */
  static DialogPlus deleteCommentConfirm(final Activity activity, final CommentListFragment fragmentComment, final String
      modelId, String content, final BlockDialog blockDialog, final Action1<BaseModel> action1, final Action1<Throwable> throwable) {
    // The dialog is noncancelable, so only its two buttons close it; the returned DialogPlus lets
    // the caller keep hold of it.
    final CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().noncancelable().build()
        .setPositive("确定", new IDialog.OnClickListener() {
      @Override
      public void onClick(DialogPlus dialog, View view) {
        // blockDialog is optional. Offline it is hidden again here; online the callbacks hide it.
        if (blockDialog != null) {
          blockDialog.show();
        }
        boolean isOnline = AndroidUtils.isNetworkConnected(activity);
        if (isOnline) {
          // The request runs on the io scheduler. Results go through a PausedHandlerScheduler
          // built on the fragment's handler, then to action1 on success or to throwable on error.
          Subscription subscription = Api.getCommunityApi().action(modelId, SocialModelType.COMMENT, SocialActionType.DELETE).subscribeOn(Schedulers.io())
              .observeOn(PausedHandlerScheduler.from(fragmentComment.getHandler())).subscribe(action1, throwable);
          new WeakReference<>(subscription);
        } else {
          if (blockDialog != null) {
            blockDialog.dismiss();
          }
          Toost.networkWarning();
        }
        // The dialog closes in both branches as soon as the request starts; it does not wait for
        // the result.
        dialog.dismiss();
      }
    }).setNegative("取消", new IDialog.OnClickListener() {
      @Override
      public void onClick(DialogPlus dialog, View view) {
        dialog.dismiss();
      }
    }).setContent(content).show();
    return centerDialog.getDialog();
  }

  /**
   * Only the negative button's dismiss is wired here; the caller's positive listener receives the
   * DialogPlus and decides what happens on confirm.
   */
  public static void postReturn(final Activity activity, IDialog.OnClickListener positive) {
    final CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().noncancelable().build();
    centerDialog.setPositive("确定", positive).setNegative("取消", new IDialog.OnClickListener() {
      @Override
      public void onClick(DialogPlus dialog, View view) {
        dialog.dismiss();
      }
    }).setContent("是否退出编辑？").show();
  }

  public static void post(Activity activity, Spot spot, OnItemClickListener listener) {
    PostDialog.create(activity, spot, listener);
  }

  public static class PostDialog {
    /**
     * The private constructor prevents instances; the class is used only through the static
     * create.
     */
    private PostDialog() {
    }

    public static void create(final Activity activity, Spot plug, final OnItemClickListener listener) {
      // List order sets the position passed to the listener: 0 is the station review, 1 is the
      // question, 2 (not for operate type 4) is the charging verification.
      List<String> type = new ArrayList<>(3);
      // For OPERATETYPE_OPERATIONS the list has two entries, so the listener sees positions 0 and
      // 1 only. For any other type it has three, positions 0 to 2.
      switch (plug.getOperateType()) {
        case Spot.OPERATETYPE_OPERATIONS:
          type.add("站点点评");
          type.add("问一问");
          break;
        default:
          type.add("站点点评");
          type.add("问一问");
          type.add("充电验证");
      }

      BottomDialog.Builder builder = new BottomDialog.Builder(activity).footer(R.layout.dialog_bottom_footer)
          .content(R.layout.dialog_content_list);

      // The dialog is built before it is shown so the list and the cancel button can be looked up
      // and wired inside its view.
      final BottomDialog bottomDialog = builder.build();
      final DialogPlus dialog = bottomDialog.getDialog();
      // The adapter holds the dialog so a row tap can close it.
      Adapter adapter = new Adapter(activity, type, dialog, listener);

      RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
      list.setLayoutManager(new LinearLayoutManager(activity));
      list.addItemDecoration(new DrawableDivider(ResourcesCompat.getDrawable(activity.getResources(),
          R.drawable.divider, activity.getTheme())));
      list.setAdapter(adapter);
      dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // An analytics event is logged before the sheet is dismissed.
          Analysis.onEvent(activity, "取消-发表点评");
          dialog.dismiss();
        }
      });
      bottomDialog.show();
    }

    /**
     * The only view type; every row uses it.
     */
    private final static int TYPE_DATA = 1;

    private static class Adapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> {

      private DialogPlus mDialog;
      private OnItemClickListener mListener;

      public Adapter(Activity activity, List<String> data, DialogPlus dialog, OnItemClickListener listener) {
        super(activity, data);
        mDialog = dialog;
        mListener = listener;
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
          case TYPE_DATA:
            return new DataHolder(mInflater.inflate(R.layout.item_text_center, parent, false));
          default:
            // Unreachable while getItemViewType returns TYPE_DATA for every position.
            throw new RuntimeException();
        }
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        switch (getItemViewType(position)) {
          case TYPE_DATA:
            final String text = getItem(position);
            DataHolder holder = (DataHolder) h;
            holder.mContent.setText(text);
            // The click handler is reset on each bind and captures that row's text and position;
            // for example, tapping "问一问" calls the listener with position 1. The listener runs
            // before the sheet is dismissed.
            holder.mContent.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                mListener.onItemClick(mDialog, text, v, position);
                mDialog.dismiss();
              }
            });
            break;
          default:
            break;
        }
      }

      @Override
      public int getItemViewType(int position) {
        return TYPE_DATA;
      }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
      @Bind(R.id.content)
      TextView mContent;

      public DataHolder(View view) {
        super(view);
        // Fills mContent through the view binder; onBindViewHolder depends on it being set here.
        ButterKnife.bind(this, view);
      }
    }
  }
}
