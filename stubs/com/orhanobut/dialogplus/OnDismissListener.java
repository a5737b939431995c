// Replacement of com.orhanobut:dialogplus's OnDismissListener (see DialogPlus).
package com.orhanobut.dialogplus;

public interface OnDismissListener {
    void onDismiss(DialogPlus dialog);
}
