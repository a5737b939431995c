package com.obvezo.view;

import android.content.Context;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * The app's blocking (loading) dialog, com.beltaza.app.ui.route.BlockDialog, under the name the
 * view package's users import, with setContent for its text.
 */
public class BlockDialog extends com.beltaza.app.ui.route.BlockDialog {

    public BlockDialog(DialogPlus dialog) {
        super(dialog);
    }

    public static BlockDialog create(Context context) {
        return new BlockDialog(com.beltaza.app.ui.route.BlockDialog.create(context).dialog());
    }

    public BlockDialog setContent(CharSequence content) {
        content(content);
        return this;
    }

    @Override
    public BlockDialog show() {
        super.show();
        return this;
    }
}
