/*
 * Shows a bottom sheet with delete, resend and cancel rows. Delete reaches the caller's listener
 * with position 0 and resend with position 1. Neither action dismisses the sheet, so the listener
 * must dismiss the dialog it is given. Cancel only dismisses. The resend row is hidden when
 * showResend is false.
 */
package com.beltaza.app.ui.my.mainpage;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvezo.appbase.dialog.BottomDialog;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

/**
 * 删除弹窗
 */
public class DeleteDialog {
    private DeleteDialog() {
    }

    public static void create(Fragment fragment, final OnItemClickListener listener, boolean showResend) {
        Activity activity = fragment.getActivity();
        BottomDialog bottomDialog = new BottomDialog.Builder(activity)
                .footer(R.layout.dialog_bottom_footer)

                .content(R.layout.dialog_content_delete)
                .build();
        final DialogPlus dialog = bottomDialog.getDialog();
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cancel, this does not dismiss; a failed delete can therefore leave the
                // sheet open for another try.
                listener.onItemClick(dialog, null, v, 0);
            }
        });
        dialog.findViewById(R.id.re_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(dialog, null, v, 1);
            }
        });
        // The row keeps its click listener and is only set to GONE, so with showResend false only
        // position 0 can reach the listener.
        if (!showResend) {
            dialog.findViewById(R.id.re_send).setVisibility(View.GONE);
        }
        bottomDialog.show();
    }
}
