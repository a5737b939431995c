/*
 * Edit text for posts that keeps clickable spans whole. On every selection change, an end that
 * falls inside a clickable span snaps to the nearer span edge. Input goes through
 * ReplaceInputConnection, so typed text first removes a selected range. Deleting URL spans is
 * handled by DelFilter, or by onKey when Build.MANUFACTURER equals the literal checked in isQiKu.
 * setDelete(false) makes both paths refuse to delete URL spans whose content has "#", so it
 * updates the field and the filter together.
 */
package com.beltaza.app.ui.view.edittext;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.obvezo.utils.text.URLSpan;

import java.util.Arrays;
import java.util.Comparator;

public class PostEditText extends EditText implements View.OnKeyListener {
    /**
     * Read by onKey; DelFilter keeps its own copy, which setDelete keeps in step.
     */
    private boolean mIsDelete = true; // 是否是删除话题的操作
    /**
     * Null when the manufacturer check in init matches, because then no filter is added.
     */
    private DelFilter mFilter;

    /**
     * Returns the first span of the given type that getSpans reports at spot, including spans that
     * only touch it at an edge, or null when there is none.
     */
    public static <T> T getSpan(Spanned spanned, int spot, Class<T> key) {
        T[] spans = spanned.getSpans(spot, spot, key);
        return spans.length > 0 ? spans[0] : null;
    }

    public PostEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PostEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public PostEditText(Context context) {
        this(context, null);
    }

    public void setDelete(boolean isDelete) {
        mIsDelete = isDelete;
        if (mFilter != null) {
            mFilter.setDelete(isDelete);
        }
    }

    private void init() {
        // On the matching manufacturer no filter is installed and the second branch of onKey
        // handles span deletion instead; the key listener is installed in both cases.
        if (!isQiKu()) {
            mFilter = new DelFilter();
            addFilter(mFilter);
        }
        setOnKeyListener(this);
    }

    /**
     * 添加一个过滤器
     *
     * @param filter InputFilter
     */
    public void addFilter(@NonNull InputFilter filter) {
        // Appends rather than replacing, so filters that are already set keep running and the new
        // one runs after them.
        InputFilter[] filtersOld = getFilters();
        InputFilter[] filtersNew = new InputFilter[filtersOld.length + 1];
        System.arraycopy(filtersOld, 0, filtersNew, 0, filtersOld.length);
        filtersNew[filtersOld.length] = filter;
        setFilters(filtersNew);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Asks the parent not to intercept the rest of this gesture, so a scrolling
                    // container does not take over touches that start in the field.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // By using a wrapper class we control all the calls to the methods specified in the InputConnection interface
        return new ReplaceInputConnection(this, super.onCreateInputConnection(outAttrs), false);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Setting a snapped selection calls this method again; the snapped ends lie on span edges,
        // which findOffset leaves unchanged, so the nested call does not set the selection again.
        int[] newSelection = findSelection(selStart, selEnd);
        if (!(newSelection[0] == selStart) || !(newSelection[1] == selEnd)) {
            Selection.setSelection(getText(), newSelection[0], newSelection[1]);
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    private int[] findSelection(int selStart, int selEnd) {
        int[] newSel = new int[2];

        // A cursor is snapped once and both ends get the same value, so it stays a cursor.
        if (selStart == selEnd) {
            // Copy cursor spot
            newSel[0] = newSel[1] = findOffset(selStart);
        } else {
            newSel[0] = findOffset(selStart);
            newSel[1] = findOffset(selEnd);
        }
        return newSel;
    }

    private int findOffset(int spot) {
        ClickableSpan currentSpan = getSpan(getText(), spot, ClickableSpan.class);
        if (currentSpan != null) {
            int start = getText().getSpanStart(currentSpan);
            int end = getText().getSpanEnd(currentSpan);
            // Only offsets strictly inside a span move; edges stay. E.g. for a span over 3..9,
            // spot 5 has halves 2 and 4 and moves to 3, spot 7 has 4 and 2 and moves to 9, and
            // spot 6 ties at 3 and 3 and goes to the start, 3.
            if (spot > start && spot < end) {
                int leftHalf = spot - start;
                int rightHalf = end - spot;
                if (leftHalf > rightHalf) {
                    spot = end;
                } else {
                    spot = start;
                }
            }
        }

        return spot;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Off the matching manufacturer, deletion is left to DelFilter. This branch only consumes
        // DEL when mIsDelete is false and a selected range contains the text of a URL span whose
        // content has "#". Returning true consumes the key, so nothing is deleted.
        if (!isQiKu()) {
            if (!mIsDelete) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int start = getSelectionStart();
                    int end = getSelectionEnd();
                    // 选择有内容时
                    if (start != end) {
                        String str = getText().toString();
                        String strTemp = str.substring(start, end);
                        URLSpan[] spans = getURLSpans();
                        for (URLSpan span : spans) {
                            String content = span.getContent();
                            // Matching is by text: any URL span whose content string occurs inside
                            // the selected text counts, wherever that span sits.
                            if (strTemp.contains(content) && content.contains("#")) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        // Reached only on the matching manufacturer, where no DelFilter exists.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            URLSpan span = null;
            // 选择有内容时
            if (start != end) {
                String str = getText().toString();
                String strTemp = str.substring(start, end);
                URLSpan[] spans = getURLSpans();
                for (URLSpan span1 : spans) {
                    String content = span1.getContent();
                    // Takes the first URL span whose content occurs in the selected text.
                    if (strTemp.contains(content)) {
                        span = span1;
                        break;
                    }
                }
                if (span != null) {
                    String content = span.getContent();
                    if (content.contains("#") && !mIsDelete) {
                        return true;
                    }
                    // Removing the span and returning false lets the default DEL handling delete
                    // the selected text as plain text.
                    getText().removeSpan(span);
                } else {
                    return false;
                }
            } else {
                int currentStr = 0;
                URLSpan[] spans = getURLSpans();
                final Spanned text = getText();
                // Sorting by span start lets the contents be found in text order below.
                Arrays.sort(spans, new Comparator<URLSpan>() {
                    @Override
                    public int compare(URLSpan a, URLSpan b) {
                        return text.getSpanStart(a) - text.getSpanStart(b);
                    }
                });
                for (URLSpan span1 : spans) {
                    String str = span1.getContent();
                    String currentText = getText().toString();
                    // Searching from currentStr, the end of the previous match, maps repeated
                    // identical contents to successive occurrences; e.g. two spans "#a#" in "#a#
                    // #a#" are found at 0, then from 3 at 4.
                    int found = currentText.indexOf(str, currentStr);
                    if (found != -1) {
                        currentStr = found;
                        // start != 0 skips a cursor at the very beginning. Both ends are
                        // inclusive, so for content at 0..3 a cursor at 3, right after it,
                        // matches.
                        if (start != 0 && start >= currentStr && start <= currentStr + str.length()) {
                            if (str.contains("#") && !mIsDelete) {
                                return true;
                            } else {
                                // Selects the whole content and returns false so the default DEL
                                // handling deletes that selection in one step.
                                Selection.setSelection(getText(), currentStr, currentStr + str.length());
                                return false;
                            }
                        }
                        currentStr += str.length();
                    }
                }
            }
        }
        return false;
    }

    private URLSpan[] getURLSpans() {
        return getText().getSpans(0, getText().length(), URLSpan.class);
    }

    private boolean isQiKu() {
        return "QiKU".equals(android.os.Build.MANUFACTURER);
    }

}
