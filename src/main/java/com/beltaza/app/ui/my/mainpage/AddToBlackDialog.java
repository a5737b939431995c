/*
 * Builds and shows a bottom sheet with one action row and a cancel row, where the action label
 * depends on isBlock: "移出黑名单" when true, "加入黑名单" when false. Tapping the action row hands the tap
 * to the caller's listener with position 1 and then dismisses the sheet. Cancel only dismisses it.
 */
package com.beltaza.app.ui.my.mainpage;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obvezo.appbase.dialog.BottomDialog;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

/**
 * 拉黑弹窗
 */
public class AddToBlackDialog {
    /**
     * No instances are needed; create does all the work statically.
     */
    private AddToBlackDialog() {
    }

    public static void create(Fragment fragment, boolean isBlock, final OnItemClickListener listener) {
        Activity activity = fragment.getActivity();
        BottomDialog bottomDialog = new BottomDialog.Builder(activity)
                .content(R.layout.dialog_content_add_to_black)
                .build();
        final DialogPlus dialog = bottomDialog.getDialog();
        // The re_send view is reused as the single action row; its text is replaced before the
        // sheet is shown.
        TextView textView = (TextView) dialog.findViewById(R.id.re_send);
        textView.setText(isBlock ? "移出黑名单" : "加入黑名单");
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.re_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item argument is always null and the position always 1, so a listener can
                // only tell which row was tapped from the view it receives.
                listener.onItemClick(dialog, null, v, 1);
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }
}
