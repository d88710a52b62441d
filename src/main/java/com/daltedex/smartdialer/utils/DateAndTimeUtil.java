package com.daltedex.smartdialer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAndTimeUtil {

    /**
     * The local date of a time in milliseconds as "yyyyMMdd", used in per-day preference keys.
     */
    public static String getDate(long millis) {
        // Default time zone, so one instant gives different dates in different zones. A new format
        // each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }
}
