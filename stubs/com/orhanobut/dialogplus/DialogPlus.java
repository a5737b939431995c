// Replacement of com.orhanobut:dialogplus's DialogPlus (the served 1.11 lacks the getContainerView(),
// getWindow(), getTag() and OnShowListener this code uses): a dialog built on android.app.Dialog. Its
// window fills the screen and dims what is behind; the content (the holder's view, with the background,
// size and gravity asked for) sits in it; a tap beside the content or Back closes a cancelable dialog.
package com.orhanobut.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Wraps a platform Dialog whose full-screen, transparent, dimmed window holds a root FrameLayout.
 * The holder's view sits inside mContentContainer, sized, placed and margined as the builder says.
 * A tap on the root outside the container cancels a cancelable dialog, and the show and dismiss
 * callbacks are passed on with this object. Unlike the library, no in or out animation is played.
 */
public class DialogPlus {

    private final Dialog mDialog;
    private final FrameLayout mContentContainer;
    private Object mTag;

    DialogPlus(final DialogPlusBuilder builder) {
        Context context = builder.context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout root = new FrameLayout(context);
        mContentContainer = new FrameLayout(context);
        mContentContainer.setClickable(true);
        if (builder.contentBackgroundResource != 0) {
            mContentContainer.setBackgroundResource(builder.contentBackgroundResource);
        }
        mContentContainer.addView(builder.holder.getView(LayoutInflater.from(context), mContentContainer));
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(builder.contentWidth, builder.contentHeight, builder.gravity);
        params.setMargins(builder.margin[0], builder.margin[1], builder.margin[2], builder.margin[3]);
        root.addView(mContentContainer, params);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.cancelable) {
                    mDialog.cancel();
                }
            }
        });

        mDialog.setContentView(root);
        mDialog.setCancelable(builder.cancelable);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.getAttributes().dimAmount = 0.5f;

        if (builder.onShowListener != null) {
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    builder.onShowListener.onShow(DialogPlus.this);
                }
            });
        }
        if (builder.onDismissListener != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    builder.onDismissListener.onDismiss(DialogPlus.this);
                }
            });
        }
    }

    public static DialogPlusBuilder newDialog(Context context) {
        return new DialogPlusBuilder(context);
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public View findViewById(int id) {
        return mContentContainer.findViewById(id);
    }

    /** The view that holds the content. */
    public View getContainerView() {
        return mContentContainer;
    }

    public Window getWindow() {
        return mDialog.getWindow();
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
