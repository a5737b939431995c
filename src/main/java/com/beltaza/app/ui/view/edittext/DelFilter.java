/*
 * Input filter that turns a backspace next to a clickable span into a two-step delete. The first
 * deletion is cancelled and the whole span is selected. The next deletion then works on a range
 * and passes through unchanged. After setDelete(false), cursor deletions touching a URL span whose
 * content contains "#" are cancelled and that span is not selected.
 */
package com.beltaza.app.ui.view.edittext;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import com.obvezo.utils.text.URLSpan;

class DelFilter implements InputFilter {
    private boolean mIsDelete = true;

    public void setDelete(boolean isDelete) {
        mIsDelete = isDelete;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int selectionStart = Selection.getSelectionStart(dest);
        int selectionEnd = Selection.getSelectionEnd(dest);
        // True when there is no selection or only a cursor; with a range selected the method
        // returns null, which accepts the edit, so deleting an already selected span goes through.
        boolean selection = selectionStart == -1 || selectionEnd == -1 || selectionStart == selectionEnd;
        if (!selection) {
            return null;
        }
        // A non-empty source means text is being inserted, not deleted, so it is accepted as is.
        if (!TextUtils.isEmpty(source)) {
            return null;
        }

        ClickableSpan[] spans = dest.getSpans(dstart, dend, ClickableSpan.class);
        ClickableSpan span = null;
        if (spans != null && spans.length != 0 && dest instanceof Spannable) {
            for (ClickableSpan temp : spans) {
                // Takes the first span whose range contains dend; e.g. with a span over 3..7, a
                // backspace deleting 6..7 gives dend 7, which matches.
                if (dest.getSpanEnd(temp) >= dend &&
                        dest.getSpanStart(temp) <= dend) {
                    span = temp;
                    break;
                }
            }
        } else {
            return null;
        }
        if (span == null) {
            return null;
        }
        int sEnd = dest.getSpanEnd(span);
        int sStart = dest.getSpanStart(span);
        // 非删除话题检查
        if (!mIsDelete && span instanceof URLSpan && ((URLSpan) span).getContent().contains("#")) {
            // Returning the deleted text itself replaces the deletion with the same characters, so
            // nothing changes and no selection is made.
            return dest.subSequence(dstart, dend);
        }
        Selection.setSelection((Spannable) dest, sStart, sEnd);
        return dest.subSequence(dstart, dend);
    }
}
