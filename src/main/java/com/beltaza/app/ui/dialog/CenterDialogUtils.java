/*
 * Static helpers that build and show a CenterDialog with fixed button labels. One shows a
 * single-button notice and the other shows a two-button cancel and confirm prompt. Each button
 * dismisses the dialog and then runs the caller's callback, if one was given.
 */
package com.beltaza.app.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

public class CenterDialogUtils {

    /**
     * 显示提示我知道了dialog
     */
    public static void showIKnowDialog(Activity activity, String content) {
        // The two nulls leave the first button slot without text or listener, so only the
        // acknowledging button acts, and it only dismisses.
        CenterDialog.create(activity, "提示", content, null, null, "我知道了", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 显示 取消 确定dialog
     */
    public static void showYesNoDialog(Activity activity, String title, String content,
                                       final View.OnClickListener onCancelClick, final View.OnClickListener onConfirmClick) {
        CenterDialog.create(activity, title, content, "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // The dialog is dismissed first, then onCancelClick runs if it is non-null. The
                // callback receives null as its View, so callbacks must not rely on their
                // argument.
                dialog.dismiss();
                if (onCancelClick != null) {
                    onCancelClick.onClick(null);
                }
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // Same order as cancel: dismiss, then call onConfirmClick with a null View when it
                // is non-null.
                dialog.dismiss();
                if (onConfirmClick != null) {
                    onConfirmClick.onClick(null);
                }
            }
        }).show();
    }
}
