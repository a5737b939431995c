/*
 * Static helper that shows a bottom sheet for content that failed to send. The sheet holds a
 * message plus cancel, resend and delete buttons. Cancel dismisses the sheet itself. Resend and
 * delete are reported through the caller's OnItemClickListener with the sheet and a position.
 */
package com.beltaza.app.ui.community;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obvezo.appbase.dialog.BottomDialog;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

/**
 * 发送失败弹窗
 */
public class ResendDialog {
    /**
     * Private constructor, so the class is only used through create.
     */
    private ResendDialog() {
    }

    /**
     * Bottom sheet for a post or comment that failed to send: the message, then "try again"
     * (position 0) and delete (position 1). Neither action closes the sheet, so the listener has
     * to dismiss it.
     */
    public static void create(Fragment fragment, final OnItemClickListener listener, String message) {
        // The fragment must be attached; the sheet is built on its activity.
        Activity activity = fragment.getActivity();
        BottomDialog bottomDialog = new BottomDialog.Builder(activity)
                .footer(R.layout.dialog_bottom_footer)
                .content(R.layout.dialog_content_resend)
                .build();
        // The sheet is built but not yet visible, so its views are looked up and wired before
        // show.
        final DialogPlus dialog = bottomDialog.getDialog();
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.re_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item argument is null; listeners must tell the actions apart by position, 0
                // for resend and 1 for delete.
                listener.onItemClick(dialog, null, v, 0);
            }
        });
        dialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(dialog, null, v, 1);
            }
        });
        // Shown only after all three buttons have listeners.
        bottomDialog.show();
    }
}
