package com.obvezo.appbase.dialog;

import android.content.Context;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.TimerTask;

/**
 * The app's blocking (loading) dialog, com.beltaza.app.ui.route.BlockDialog, under the name the
 * base library's users import; the setters keep this type so calls can be chained.
 */
public class BlockDialog extends com.beltaza.app.ui.route.BlockDialog {

    public BlockDialog(DialogPlus dialog) {
        super(dialog);
    }

    public static BlockDialog create(Context context) {
        return new BlockDialog(com.beltaza.app.ui.route.BlockDialog.create(context).dialog());
    }

    @Override
    public BlockDialog hideProgressBar() {
        super.hideProgressBar();
        return this;
    }

    @Override
    public BlockDialog content(CharSequence content) {
        super.content(content);
        return this;
    }

    @Override
    public BlockDialog description(CharSequence description) {
        super.description(description);
        return this;
    }

    @Override
    public BlockDialog show() {
        super.show();
        return this;
    }

    @Override
    public BlockDialog show(TimerTask timerTask) {
        super.show(timerTask);
        return this;
    }
}
