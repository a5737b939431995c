// Replacement of com.orhanobut:dialogplus's ViewHolder (see DialogPlus): a dialog content made from a layout
// resource or a view.
package com.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder implements Holder {

    private final int mLayoutRes;
    private View mView;

    public ViewHolder(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    public ViewHolder(View view) {
        mLayoutRes = 0;
        mView = view;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        if (mView == null) {
            mView = inflater.inflate(mLayoutRes, parent, false);
        } else if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }
}
