package com.obvezo.utils;

/**
 * Null-safe string helpers.
 */
public class Strings {

    private Strings() {
    }

    /**
     * True for null and for a sequence of length 0.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Two nulls are equal; a null never equals a non-null.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }
}
