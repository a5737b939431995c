// Replacement of com.orhanobut:dialogplus's Holder (see DialogPlus): what makes a dialog's content view.
package com.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Holder {
    View getView(LayoutInflater inflater, ViewGroup parent);
}
