/*
 * Shows a bottom dialog with a scroll wheel of string items and reports the chosen index to a
 * listener when the sure button is pressed. The cancel button closes the dialog without a
 * callback. The wheel is set up once in the constructor, and show can move its selection before
 * the dialog appears.
 */
package com.beltaza.app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.view.wheelview.ScrollWheelView;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Arrays;

public class SingleSelectDialog {

    private BottomDialog mBottomDialog;
    private ScrollWheelView mScrollWheelView;

    public SingleSelectDialog(Context context, String[] items, OnSelectedListener listener) {
        this(context, items, 0, listener);
    }

    /**
     * listener must not be null, because the sure handler calls it without a check. items is
     * wrapped by Arrays.asList, so a null array throws here.
     */
    public SingleSelectDialog(Context context, String[] items, int selectedPosition, final OnSelectedListener listener) {
        mBottomDialog = new BottomDialog.Builder(context)
                .content(R.layout.dialog_content_select_single)
                .header(R.layout.dialog_bottom_header)
                .build();
        final DialogPlus dialog = mBottomDialog.getDialog();
        mScrollWheelView = (ScrollWheelView) dialog.findViewById(R.id.wheel_view);
        mScrollWheelView.setOffset(1);
        mScrollWheelView.setSeletion(selectedPosition);
        mScrollWheelView.setItems(Arrays.asList(items));
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected(mScrollWheelView.getSeletedIndex());
                dialog.dismiss();
            }
        });
    }

    public void show() {
        if (!mBottomDialog.getDialog().isShowing()) {
            mBottomDialog.show();
        }
    }

    /**
     * Moves the wheel only while the dialog is hidden; a call while it is showing does nothing.
     */
    public void show(int selectedPosition) {
        if (!mBottomDialog.getDialog().isShowing()) {
            mScrollWheelView.setSeletion(selectedPosition);
            mBottomDialog.show();
        }
    }

    public interface OnSelectedListener {
        public void onSelected(int selectedIndex);
    }
}
