// Replacement of com.orhanobut:dialogplus's OnItemClickListener (see DialogPlus): the app's own item
// dialogs call back through it.
package com.orhanobut.dialogplus;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
