// Replacement of com.orhanobut:dialogplus's DialogPlusBuilder (see DialogPlus): the settings of a dialog.
package com.orhanobut.dialogplus;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Keeps the settings that DialogPlus's constructor reads straight from its fields, set by chained
 * calls; create() needs a holder. Unlike the library's builder, there are no header, footer,
 * adapter, item-click, animation or expand settings.
 */
public class DialogPlusBuilder {

    final Context context;
    Holder holder;
    int gravity = Gravity.BOTTOM;
    boolean cancelable = true;
    int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    int contentBackgroundResource;
    final int[] margin = new int[4];
    OnDismissListener onDismissListener;
    OnShowListener onShowListener;

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder setContentHolder(Holder holder) {
        this.holder = holder;
        return this;
    }

    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogPlusBuilder setContentWidth(int width) {
        this.contentWidth = width;
        return this;
    }

    public DialogPlusBuilder setContentHeight(int height) {
        this.contentHeight = height;
        return this;
    }

    public DialogPlusBuilder setMargin(int left, int top, int right, int bottom) {
        margin[0] = left;
        margin[1] = top;
        margin[2] = right;
        margin[3] = bottom;
        return this;
    }

    public DialogPlusBuilder setContentBackgroundResource(int resourceId) {
        this.contentBackgroundResource = resourceId;
        return this;
    }

    public DialogPlusBuilder setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
        return this;
    }

    public DialogPlus create() {
        if (holder == null) {
            throw new IllegalStateException("a content holder is needed");
        }
        return new DialogPlus(this);
    }
}
