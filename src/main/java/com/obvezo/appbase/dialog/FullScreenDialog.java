/*
 * Wraps one content view in a DialogPlus that matches the parent in both directions. Its
 * background is transparent, so the content's own background is what shows. The Builder only
 * stores options, and the constructor builds everything once at build(), including the window
 * animation.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * A dialog over the whole screen with the caller's content (a layout or a view). It fills the
 * screen whatever its gravity.
 */
public class FullScreenDialog {

    private final DialogPlus mDialog;

    public static class Builder {
        private final Context mContext;
        private int mContentLayoutRes;
        /**
         * Takes precedence over mContentLayoutRes when both are set.
         */
        private View mContentView;
        private int mGravity = Gravity.CENTER;
        /**
         * Boxed so that null means animationStyle was never called, which leaves the window's
         * animations alone, while an explicit 0 is still passed on.
         */
        private Integer mAnimationStyle;
        private OnDismissListener mDismissListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder contentLayoutRes(int layoutRes) {
            mContentLayoutRes = layoutRes;
            return this;
        }

        public Builder contentView(View view) {
            mContentView = view;
            return this;
        }

        public Builder gravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        /**
         * The window animations (a style resource; 0 for none).
         */
        public Builder animationStyle(int style) {
            mAnimationStyle = style;
            return this;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public FullScreenDialog build() {
            return new FullScreenDialog(this);
        }
    }

    private FullScreenDialog(Builder builder) {
        Context context = builder.mContext;
        View content = builder.mContentView;
        // Without a content view, the layout is inflated into a FrameLayout; with neither, the
        // dialog shows an empty FrameLayout.
        if (content == null) {
            FrameLayout root = new FrameLayout(context);
            if (builder.mContentLayoutRes != 0) {
                root.addView(LayoutInflater.from(context).inflate(builder.mContentLayoutRes, root, false));
            }
            content = root;
        }
        mDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(content))
                .setGravity(builder.mGravity)
                .setCancelable(true)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(android.R.color.transparent)
                .setOnDismissListener(builder.mDismissListener)
                .create();
        // Applied after create() because the window comes from the created dialog. getWindow() may
        // return null, and then the style is skipped.
        if (builder.mAnimationStyle != null) {
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(builder.mAnimationStyle);
            }
        }
    }

    public DialogPlus getDialog() {
        return mDialog;
    }

    public FullScreenDialog show() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
