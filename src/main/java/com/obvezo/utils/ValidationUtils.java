package com.obvezo.utils;

import java.util.regex.Pattern;

/**
 * Input rules for e-mail addresses and phone numbers.
 */
public class ValidationUtils {

    /** name@domain.tld */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** A mainland mobile number: 11 digits starting with 1 and a digit from 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A fixed line with an optional area code, its number starting with 2 to 9 (e.g. 010-62345678), or a 400/800 line. */
    private static final Pattern FIXED = Pattern.compile(
            "^(0\\d{2,3}[- ]?)?[2-9]\\d{6,7}([- ]?\\d{1,4})?$|^[48]00[- ]?\\d{3}[- ]?\\d{4}$");

    private ValidationUtils() {
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /**
     * A mobile number or a fixed-line number.
     */
    public static boolean isPhone(String s) {
        return s != null && (isMobile(s) || FIXED.matcher(s.trim()).matches());
    }
}
