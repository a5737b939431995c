/*
 * Wraps the editor's input connection so that committed or composing text replaces a selected
 * range. The range is deleted through the edit text's Editable before the call is passed on to the
 * wrapped connection. That deletion passes DelFilter, which accepts any edit while a range is
 * selected. So a span selected by a first backspace is removed whole when the user types.
 */
package com.beltaza.app.ui.view.edittext;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 输入前先删除选中的文本
 */
class ReplaceInputConnection extends InputConnectionWrapper {
    private final PostEditText mEditText;

    ReplaceInputConnection(PostEditText editText,
                           InputConnection target,
                           boolean mutable) {
        super(target, mutable);
        mEditText = editText;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        Editable editable = mEditText.getEditableText();
        boolean selection = false;
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // 选择有内容时
        if (selectionStart != -1 && selectionEnd != -1 && selectionStart != selectionEnd) {
            selection = true;
        }
        if (selection) {
            // Deleting the range collapses the selection to selectionStart, which is where the
            // wrapped call then inserts.
            mEditText.getText().delete(selectionStart, selectionEnd);
        }
        return super.commitText(text, newCursorPosition);
    }


    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        Editable editable = mEditText.getEditableText();
        boolean selection = false;
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // 选择有内容时
        if (selectionStart != -1 && selectionEnd != -1 && selectionStart != selectionEnd) {
            selection = true;
        }
        if (selection) {
            // Same deletion before composing text, so an input method's composition also starts
            // from an empty range.
            mEditText.getText().delete(selectionStart, selectionEnd);
        }
        return super.setComposingText(text, newCursorPosition);
    }
}
