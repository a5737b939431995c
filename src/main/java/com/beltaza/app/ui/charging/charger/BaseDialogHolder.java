/*
 * Keeps one current DialogPlus dialog and closes it only while it is showing, returning whether
 * anything was dismissed.
 */
package com.beltaza.app.ui.charging.charger;

import com.orhanobut.dialogplus.DialogPlus;

public class BaseDialogHolder {
    protected DialogPlus mDialogCurrent;

    /**
     * Returns false for a null dialog or one already hidden, so callers can call it again without
     * harm.
     */
    protected boolean dismiss(DialogPlus dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public boolean dismissCurrent() {
        return dismiss(mDialogCurrent);
    }

    public void dismissAllDialogs() {

    }
}
