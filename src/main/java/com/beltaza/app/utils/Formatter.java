package com.beltaza.app.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text for dates, durations and distances.
 */
public class Formatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * How long ago: "刚刚", "5分钟前", "3小时前", "昨天 08:30", then "03-12 08:30" in this year and
     * "2016-03-12" before.
     */
    public static String formatTime(Date date) {
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (isSameDay(date.getTime(), now)) {
            return diff / HOUR + "小时前";
        }
        if (isSameDay(date.getTime() + DAY, now)) {
            return "昨天 " + formatDate(date, "HH:mm");
        }
        if (formatDate(date, "yyyy").equals(formatDate(new Date(now), "yyyy"))) {
            return formatDate(date, "MM-dd HH:mm");
        }
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * Time of a chat message: "08:30" today, "昨天 08:30" yesterday, else "2016-03-12 08:30".
     */
    public static String formatTimeForMessage(long millis) {
        long now = System.currentTimeMillis();
        if (isSameDay(millis, now)) {
            return formatDate(millis, "HH:mm");
        }
        if (isSameDay(millis + DAY, now)) {
            return "昨天 " + formatDate(millis, "HH:mm");
        }
        return formatDate(millis, "yyyy-MM-dd HH:mm");
    }

    private static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Milliseconds as minutes and seconds, "mm:ss"; negative values show "00:00".
     */
    public static String formatTimeMS(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds as whole seconds, "45s"; negative values show "0s".
     */
    public static String formatTimeSS(long millis) {
        return Math.max(0, millis) / 1000 + "s";
    }

    /**
     * A charging duration in seconds as "HH:mm:ss".
     */
    public static CharSequence formatChargeTime(long seconds) {
        seconds = Math.max(0, seconds);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * A distance in metres: below 1 km in metres ("850m"), else in kilometres with one decimal
     * ("12.3km"), or whole kilometres ("12km") when rounded is true.
     */
    public static Distance formatDistance(double meters, boolean rounded) {
        if (meters < 1000) {
            return new Distance(String.valueOf(Math.round(Math.max(0, meters))), "m");
        }
        double km = meters / 1000;
        return new Distance(rounded ? String.valueOf(Math.round(km)) : String.format(Locale.CHINA, "%.1f", km), "km");
    }

    /**
     * Lets editText take at most two digits after the decimal point.
     */
    public static void setDecimalDiaitsPoint(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int point = result.indexOf('.');
                if (point >= 0 && result.length() - point - 1 > 2) {
                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * A distance value with its unit; toString gives both, e.g. "12.3km".
     */
    public static class Distance {
        private final String value;
        private final String unit;

        public Distance(String value, String unit) {
            this.value = value;
            this.unit = unit;
        }

        @Override
        public String toString() {
            return value + unit;
        }
    }
}
