package com.obvezo.utils.text;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts styles and link spans on a Spannable.
 */
public class SpanUtils {

    /**
     * A web address, with or without a scheme (e.g. "https://a.cn/x" or "www.a.cn").
     */
    public static final Pattern URL = Patterns.WEB_URL;

    private static final Pattern HAS_SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://.*", Pattern.DOTALL);

    private SpanUtils() {
    }

    /**
     * Styles [start, end): a text size in pixels (0 keeps the size) and a text colour (0 keeps
     * the colour).
     */
    public static void addStyle(Spannable text, int start, int end, int textSize, int color) {
        if (textSize > 0) {
            text.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (color != 0) {
            text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Puts one span (a style or a URLSpan) on [start, end).
     */
    public static void addStyle(Spannable text, int start, int end, Object span) {
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Links every web address in the text, with spans from creator (plain underlined URLSpans
     * when creator is null).
     */
    public static void addStyle(Spannable text, URLSpan.SpanCreator creator) {
        addStyle(text, URL, "http://", creator);
    }

    /**
     * Links every match of pattern. The url handed to creator is the matched text, with scheme
     * put in front unless the match already starts with it (or, for a scheme like "http://",
     * already has a scheme of its own). A match that overlaps a link already
     * there replaces it when it covers it whole, and is skipped otherwise, so the longer link
     * wins.
     */
    public static void addStyle(Spannable text, Pattern pattern, String scheme, URLSpan.SpanCreator creator) {
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (start == end) {
                continue;
            }
            URLSpan[] existing = text.getSpans(start, end, URLSpan.class);
            boolean covered = true;
            for (URLSpan span : existing) {
                int s = text.getSpanStart(span);
                int e = text.getSpanEnd(span);
                if (e <= start || s >= end) {
                    continue;
                }
                if (s < start || e > end) {
                    covered = false;
                    break;
                }
            }
            if (!covered) {
                continue;
            }
            for (URLSpan span : existing) {
                int s = text.getSpanStart(span);
                int e = text.getSpanEnd(span);
                if (e > start && s < end) {
                    text.removeSpan(span);
                }
            }
            String url = m.group();
            if (scheme != null && !url.regionMatches(true, 0, scheme, 0, scheme.length())
                    && !(scheme.endsWith("://") && HAS_SCHEME.matcher(url).matches())) {
                url = scheme + url;
            }
            URLSpan span = creator != null ? creator.create(url) : new URLSpan(url, 0, 0, 0, true);
            if (span != null) {
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
