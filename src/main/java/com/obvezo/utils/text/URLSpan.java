package com.obvezo.utils.text;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvezo.utils.Ln;

/**
 * A clickable link span with its own colours. It keeps the url (the raw text the span stands
 * for, e.g. "[#topic#](cl://social/topic?tid=1)") apart from the shown content, has a pressed
 * state that {@link LinkMovementMethod} sets while a finger is on it, and an optional long-click
 * listener.
 */
public class URLSpan extends ClickableSpan {

    /**
     * Makes the span for one matched piece of text, see SpanUtils.
     */
    public interface SpanCreator {
        URLSpan create(String url);
    }

    private final String mURL;
    private final int mColor;
    private final int mPressedColor;
    private final int mPressedBackgroundColor;
    private final boolean mUnderline;
    private String mContent;
    private boolean mPressed;
    private View.OnLongClickListener mOnLongClickListener;

    /**
     * A span without url, drawn in the text view's link colour without underline; subclasses
     * override onClick.
     */
    public URLSpan() {
        this(null, 0, 0, 0, false);
    }

    /**
     * @param url                    the url opened by the default onClick
     * @param color                  text colour, 0 for the text view's link colour
     * @param pressedColor           text colour while pressed, 0 for the normal colour
     * @param pressedBackgroundColor background while pressed, 0 for none
     * @param underline              whether the text is underlined
     */
    public URLSpan(String url, int color, int pressedColor, int pressedBackgroundColor, boolean underline) {
        mURL = url;
        mColor = color;
        mPressedColor = pressedColor;
        mPressedBackgroundColor = pressedBackgroundColor;
        mUnderline = underline;
    }

    public String getURL() {
        return mURL;
    }

    /**
     * The text shown for the span; the url when none was set.
     */
    public String getContent() {
        if (mContent != null) {
            return mContent;
        }
        return mURL == null ? "" : mURL;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    public boolean isPressed() {
        return mPressed;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return mOnLongClickListener;
    }

    /**
     * Returns true when a listener handled the long press.
     */
    public boolean onLongClick(View widget) {
        return mOnLongClickListener != null && mOnLongClickListener.onLongClick(widget);
    }

    /**
     * Opens the url with the app that handles it.
     */
    @Override
    public void onClick(View widget) {
        if (mURL == null) {
            return;
        }
        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mURL));
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Ln.w("no activity for " + mURL);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int color = mColor != 0 ? mColor : ds.linkColor;
        if (mPressed && mPressedColor != 0) {
            color = mPressedColor;
        }
        ds.setColor(color);
        ds.bgColor = mPressed ? mPressedBackgroundColor : 0;
        ds.setUnderlineText(mUnderline);
    }
}
