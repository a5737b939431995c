/*
 * Inflates an optional layout into a white FrameLayout and shows it in a DialogPlus at the END
 * edge, matching the parent's height. The Builder's width is passed on unchanged, so the default
 * WRAP_CONTENT makes the panel as wide as its content.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * A panel along the right side of the screen, full height, with the caller's content layout.
 */
public class SideDialog {

    private final DialogPlus mDialog;

    public static class Builder {
        private final Context mContext;
        /**
         * Layout resource id; 0 leaves the white panel empty.
         */
        private int mContent;
        /**
         * A pixel width or a LayoutParams constant, handed straight to DialogPlus.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private OnDismissListener mDismissListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder content(int layoutRes) {
            mContent = layoutRes;
            return this;
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public SideDialog build() {
            return new SideDialog(this);
        }
    }

    private SideDialog(Builder builder) {
        Context context = builder.mContext;
        FrameLayout root = new FrameLayout(context);
        // The white comes from this root, since the dialog's own background is set transparent
        // below.
        root.setBackgroundColor(Color.WHITE);
        if (builder.mContent != 0) {
            View content = LayoutInflater.from(context).inflate(builder.mContent, root, false);
            root.addView(content);
        }
        mDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(root))
                .setGravity(Gravity.END)
                .setCancelable(true)
                .setContentWidth(builder.mWidth)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(android.R.color.transparent)
                .setOnDismissListener(builder.mDismissListener)
                .create();
    }

    public DialogPlus getDialog() {
        return mDialog;
    }

    public SideDialog show() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
