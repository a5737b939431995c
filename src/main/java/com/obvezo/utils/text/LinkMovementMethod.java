/*
 * Follows one pressed clickable span per touch sequence. On DOWN it finds the span under the
 * finger and selects its text. For a URLSpan it also sets the pressed state and posts a long-click
 * check after the long-press timeout. Moving off the span, UP and CANCEL all go through release,
 * which cancels that check, clears the pressed state and redraws. UP clicks the span only when no
 * long click was handled and the finger is still on it. Touches that began outside any span go to
 * the platform movement method.
 */
package com.obvezo.utils.text;

import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A link movement method that shows a pressed {@link URLSpan} while a finger is on it, calls its
 * long-click listener after the long-press timeout and its onClick on release. Other clickable
 * spans are clicked on release as usual.
 */
public class LinkMovementMethod extends android.text.method.LinkMovementMethod {

    /**
     * A single lazily made instance, so the press fields below hold one touch sequence at a time
     * for every text view that uses it.
     */
    private static LinkMovementMethod sInstance;

    /**
     * The handler uses the main looper, so the long-click runnable runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ClickableSpan mPressedSpan;
    private boolean mLongClicked;
    private Runnable mLongClick;

    public static LinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clears any press left over from an earlier sequence that ended without UP or CANCEL.
            release(widget);
            final ClickableSpan span = findSpan(widget, buffer, event);
            if (span == null) {
                Selection.removeSelection(buffer);
                return super.onTouchEvent(widget, buffer, event);
            }
            mPressedSpan = span;
            mLongClicked = false;
            if (span instanceof URLSpan) {
                ((URLSpan) span).setPressed(true);
                mLongClick = new Runnable() {
                    @Override
                    public void run() {
                        // The identity check makes a run that outlives its press do nothing. Only
                        // a listener that returns true sets the flag that suppresses the click on
                        // UP.
                        if (mPressedSpan == span && ((URLSpan) span).onLongClick(widget)) {
                            mLongClicked = true;
                        }
                    }
                };
                mHandler.postDelayed(mLongClick, ViewConfiguration.getLongPressTimeout());
            }
            // Selecting the span's range highlights the link while it is held.
            Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
            widget.invalidate();
            return true;
        }
        // Once no span is pressed, because the touch began outside one or slid off it, the rest of
        // the sequence goes to the platform method.
        if (mPressedSpan == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Sliding onto other text or another span ends the press, so the later UP clicks
            // nothing here.
            if (findSpan(widget, buffer, event) != mPressedSpan) {
                release(widget);
                Selection.removeSelection(buffer);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            // The span and the flag are copied because release clears them.
            ClickableSpan span = mPressedSpan;
            boolean longClicked = mLongClicked;
            release(widget);
            Selection.removeSelection(buffer);
            if (!longClicked && findSpan(widget, buffer, event) == span) {
                span.onClick(widget);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            release(widget);
            Selection.removeSelection(buffer);
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void release(TextView widget) {
        if (mLongClick != null) {
            mHandler.removeCallbacks(mLongClick);
            mLongClick = null;
        }
        if (mPressedSpan instanceof URLSpan) {
            ((URLSpan) mPressedSpan).setPressed(false);
        }
        mPressedSpan = null;
        widget.invalidate();
    }

    private static ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates into layout coordinates by removing the padding and adding the
        // scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // A touch beyond the text of its line is rejected, so a tap in the empty space after a
        // link that ends the line does not click it.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        // When spans overlap at the offset, only the first returned is used.
        return spans.length == 0 ? null : spans[0];
    }
}
