/*
 * Rejects any inserted text that contains a character outside ASCII, and otherwise inserts it with
 * its surrounding whitespace trimmed.
 */
package com.beltaza.app.ui.my;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class ChineseFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Tests the whole source string, not only the start to end range.
        if (isCN(source.toString())) {
            return "";  // 返回空字符串,丢弃含中文等多字节字符的输入
        } else {
            return source.toString().trim();
        }
    }

    // UTF-8 字节数与字符数不同即含多字节字符
    public boolean isCN(String myString) {
        boolean flag = false;
        try {
            byte[] s = myString.getBytes("UTF-8");
            // Example: "ab" is 2 bytes for 2 chars and passes; "a中" is 4 bytes for 2 chars and is
            // rejected.
            if (s.length != myString.length()) {
                flag = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return flag;

    }
}
