/*
 * An edit text that passes each key event to an optional listener before the input method sees it.
 * If the listener returns true, the key is consumed; otherwise normal handling continues.
 */
package com.obvezo.appbase.pan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that lets a listener see keys before the input method does (e.g. back while the
 * keyboard is up).
 */
public class InputText extends EditText {

    public interface OnKeyPreImeListener {
        boolean onKey(int keyCode, KeyEvent event);
    }

    private OnKeyPreImeListener mOnKeyPreImeListener;

    public InputText(Context context) {
        super(context);
    }

    public InputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        mOnKeyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With no listener, or one that returns false, the key goes through the plain EditText
        // handling.
        if (mOnKeyPreImeListener != null && mOnKeyPreImeListener.onKey(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
