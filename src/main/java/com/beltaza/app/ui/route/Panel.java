/*
 * Shows or hides one child view when another child is tapped, and reports each real change to a
 * listener. onFinishInflate looks up the handle and content children by id, so both must be
 * inflated inside this layout. The content's visibility is the only state; isOpen reads it and
 * setOpen changes it.
 */
package com.beltaza.app.ui.route;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.beltaza.app.R;

/**
 * A fold-out panel: a handle (child R.id.panel_handle) and a content view (child
 * R.id.panelContent). Tapping the handle shows or hides the content and tells the listener.
 */
public class Panel extends LinearLayout {

    public interface OnPanelListener {
        void onPanelClosed(Panel panel);

        void onPanelOpened(Panel panel);
    }

    private View mHandle;
    private View mContent;
    private OnPanelListener mListener;

    public Panel(Context context) {
        super(context);
    }

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Panel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = findViewById(R.id.panel_handle);
        mContent = findViewById(R.id.panelContent);
        // Without a handle, the panel opens and closes only through setOpen.
        if (mHandle != null) {
            mHandle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpen(!isOpen());
                }
            });
        }
    }

    public void setOnPanelListener(OnPanelListener listener) {
        mListener = listener;
    }

    public boolean isOpen() {
        return mContent != null && mContent.getVisibility() == VISIBLE;
    }

    public void setOpen(boolean open) {
        // Does nothing when the content is missing or already in the requested state, so the
        // listener hears only actual changes.
        if (mContent == null || open == isOpen()) {
            return;
        }
        mContent.setVisibility(open ? VISIBLE : GONE);
        if (mListener != null) {
            if (open) {
                mListener.onPanelOpened(this);
            } else {
                mListener.onPanelClosed(this);
            }
        }
    }
}
