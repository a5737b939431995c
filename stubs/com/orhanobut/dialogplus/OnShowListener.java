// Replacement of the OnShowListener of the dialogplus fork this code was built with (see DialogPlus).
package com.orhanobut.dialogplus;

public interface OnShowListener {
    void onShow(DialogPlus dialog);
}
