package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * A once-a-day gate per key: valid until setTime marks the key done for today.
 */
public class ServerTimeUtil {
    private static final String PREF_PREFIX = "server_time_date_";

    public static boolean isTimeValid(String key) {
        // Valid unless the stored date is today's local date, so every key opens again on a new
        // day.
        return !today().equals(PrefUtil.getKeyString(PREF_PREFIX + key, ""));
    }

    public static void setTime(String key) {
        // Marks today only; the key is stored under the "server_time_date_" prefix.
        PrefUtil.setKey(PREF_PREFIX + key, today());
    }

    private static String today() {
        return DateAndTimeUtil.getDate(System.currentTimeMillis());
    }
}
