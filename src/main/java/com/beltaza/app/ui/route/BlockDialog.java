/*
 * Wraps a DialogPlus built from the block layout in a fluent helper. create builds a centered
 * dialog that cannot be cancelled, and the setters fill in and reveal the content and description
 * views or hide the progress bar. show then displays the dialog. A TimerTask passed to show runs
 * 30 seconds later on a Timer that is created when first needed. dismiss cancels and drops that
 * Timer before closing the dialog.
 */
package com.beltaza.app.ui.route;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.Timer;
import java.util.TimerTask;

public class BlockDialog {

    private final DialogPlus mDialog;
    private final ProgressBar mProgressBar;
    private final TextView mContent;
    private final TextView mDescription;
    /**
     * Stays null until show receives a task, and dismiss sets it back to null. A cancelled
     * java.util.Timer cannot schedule again, so a later show must build a new one.
     */
    private Timer mTimer;

    public BlockDialog(DialogPlus dialog) {
        mDialog = dialog;
        mProgressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        mContent = (TextView) dialog.findViewById(R.id.content);
        mDescription = (TextView) dialog.findViewById(R.id.description);
    }

    /**
     * setCancelable(false) means a back press or an outside tap leaves it open, so it closes only
     * when dismiss (or the wrapped dialog's own dismiss) is called.
     */
    public static BlockDialog create(Context context) {
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentBackgroundResource(R.drawable.bg_border_corners5_black)
                .setContentHolder(new ViewHolder(R.layout.dialog_content_block))
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        return new BlockDialog(dialog);
    }

    public BlockDialog hideProgressBar(){
        mProgressBar.setVisibility(View.GONE);
        return this;
    }

    public BlockDialog content(CharSequence content){
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(content);
        return this;
    }

    public BlockDialog description(CharSequence description) {
        mDescription.setVisibility(View.VISIBLE);
        mDescription.setText(description);
        return this;
    }

    public BlockDialog show() {
        show(null);
        return this;
    }

    public BlockDialog show(TimerTask timerTask) {
        mDialog.show();
        if (timerTask != null) {
            if (mTimer == null)
                mTimer = new Timer();
            // The delay is 30 * 1000 = 30000 ms. The task runs on the Timer's background thread,
            // not the UI thread, so any view work it does must be posted back.
            mTimer.schedule(timerTask, 30 * 1000);
        }
        return this;
    }

    public void dismiss() {
        if (mTimer != null) {
            // Cancelling before closing stops a pending task from firing after the dialog is
            // already gone.
            mTimer.cancel();
            mTimer = null;
        }
        mDialog.dismiss();
    }

    public DialogPlus dialog() {
        return mDialog;
    }
}
