/*
 * Callback contracts for DialogPlus dialogs: one reports a chosen item with its view, the other a
 * plain click.
 */
package com.obvezo.appbase.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

public interface IDialog {
    interface OnChooseListener {
        void onChoose(DialogPlus dialog, View view, Object item);
    }

    interface OnClickListener {
        void onClick(DialogPlus dialog, View view);
    }
}
