/*
 * Builds a vertical LinearLayout from up to three layout resources and wraps it in a DialogPlus.
 * The DialogPlus sits at the bottom, full width and content height, and is kept for show and
 * dismiss. The Builder only stores resource ids, and all views are inflated once in the
 * constructor, so build() must come after every setter.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * A dialog across the bottom of the screen, made of the caller's header, content and footer
 * layouts (each optional), one below the other.
 */
public class BottomDialog {

    private final DialogPlus mDialog;

    public static class Builder {
        private final Context mContext;
        /**
         * Layout resource ids; 0, the default, leaves the part out.
         */
        private int mHeader;
        private int mContent;
        private int mFooter;
        /**
         * 0 means no resource: the root is then painted white and the dialog background is
         * transparent.
         */
        private int mContentBackground;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder header(int layoutRes) {
            mHeader = layoutRes;
            return this;
        }

        public Builder content(int layoutRes) {
            mContent = layoutRes;
            return this;
        }

        public Builder footer(int layoutRes) {
            mFooter = layoutRes;
            return this;
        }

        public Builder contentBackgroundResource(int resource) {
            mContentBackground = resource;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }

    private BottomDialog(Builder builder) {
        Context context = builder.mContext;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Parts are added in this fixed order whatever order the setters were called in. Inflating
        // with root as parent but without attaching lets each part keep the layout params from its
        // own XML.
        for (int layout : new int[]{builder.mHeader, builder.mContent, builder.mFooter}) {
            if (layout != 0) {
                root.addView(inflater.inflate(layout, root, false));
            }
        }
        // With a background resource given, the root stays unpainted, so that resource, set as the
        // dialog's content background below, shows through.
        if (builder.mContentBackground == 0) {
            root.setBackgroundColor(Color.WHITE);
        }
        mDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(root))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(builder.mContentBackground == 0
                        ? android.R.color.transparent : builder.mContentBackground)
                .create();
    }

    public DialogPlus getDialog() {
        return mDialog;
    }

    public BottomDialog show() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
