package com.beltaza.app.utils;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * Styled text for labels: coloured, underlined and struck-through pieces.
 */
public class HtmlUtil {

    /**
     * text in the colour of the resource colorRes.
     */
    public static CharSequence colorString(Context context, String text, int colorRes) {
        return color(context, text, colorRes);
    }

    /**
     * text in the colour of the resource colorRes.
     */
    public static CharSequence color(Context context, String text, int colorRes) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The pieces one after the other, keeping their styles; null pieces are left out.
     */
    public static CharSequence concat(CharSequence... texts) {
        CharSequence[] parts = new CharSequence[texts.length];
        for (int i = 0; i < texts.length; i++) {
            parts[i] = texts[i] == null ? "" : texts[i];
        }
        return TextUtils.concat(parts);
    }

    public static CharSequence underline(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Shows text struck through in textView (an original price).
     */
    public static void deleteLine(TextView textView, String text) {
        textView.setText(text);
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
