/*
 * Decides whether a named push event may fire now by combining an hour-of-day window with a
 * minimum gap since the event last ran. Each event's settings live in preferences as one
 * "start##end##intervalMillis" string, which defaults to 8, 20 and five days. parse writes that
 * string from JSON and isTimeValid reads it back. setTime stores the run time that isTimeValid
 * measures the gap against, so callers record each run with it.
 */
package com.daltedex.smartdialer.utils;

import android.text.format.DateUtils;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.Calendar;

import org.json.JSONObject;

public class IntervalUtil {
    static final String LAST_RUN_TIME = "news_push_event_lt_";
    /**
     * 5 × 24 × 3600 × 1000 = 432,000,000 ms; the L suffix makes the product a long.
     */
    static final long DEFAULT_INTERVAL = 5 * 24 * 3600 * 1000L;
    static final int DEFAULT_START_HOUR = 8;
    static final int DEFAULT_END_HOUR = 20;

    private static final String INTERVAL = "interval";
    private static final String START = "start";
    private static final String END = "end";

    private static final String PREFKEY = "news_push_noah_config_";

    static final String DEFAULT_CONFIG = String.format("%s##%s##%s", DEFAULT_START_HOUR, DEFAULT_END_HOUR, DEFAULT_INTERVAL);

    static String getKey(String key) {
        return PREFKEY + key;
    }

    public static boolean isTimeValid(String key) {
        // A stored value must hold three numeric fields separated by "##", or the valueOf calls
        // below throw.
        String config = PrefUtil.getKeyString(getKey(key), DEFAULT_CONFIG);
        String[] split = config.split("##");
        int start = Integer.valueOf(split[0]);
        int end = Integer.valueOf(split[1]);
        long interval = Long.valueOf(split[2]);
        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The window includes start and excludes end: with 8 and 20, 8:00 passes and 20:00 fails.
        // If start is at or above end, no hour passes.
        if (hour < start || hour >= end) {
            return false;
        }
        // This key uses the raw event key, not getKey. An event that never ran reads 0, so the gap
        // is the whole epoch time and always passes.
        long lastTime = PrefUtil.getKeyLong(LAST_RUN_TIME + key, 0L);
        if (System.currentTimeMillis() - lastTime < interval) {
            return false;
        }
        return true;
    }

    public static void parseConfig(JSONObject config) {
    }

    private static void parse(JSONObject jsonObject, String pushEvent) {
        if (jsonObject == null) {
            return;
        }
        int start = jsonObject.optInt(START);
        // optInt gives 0 for a missing field, so a missing start or end is taken as 0.
        if (start < 0) return;
        int end = jsonObject.optInt(END);
        if (end < 0 || end > 24) return;
        double interval = jsonObject.optDouble(INTERVAL);
        if (interval < 0.2) return;
        // interval is given in hours
        long intervalLong = (long) (interval * DateUtils.HOUR_IN_MILLIS);
        // An interval of 1.5 hours becomes 5,400,000 ms here; values under 0.2 hours (12 minutes)
        // were rejected above.
        String config = String.format("%s##%s##%s", start, end, intervalLong);
        PrefUtil.setKey(getKey(pushEvent), config);
    }

    public static void setTime(String pushEvent) {
        // Writes the same key that isTimeValid reads as the last run time.
        PrefUtil.setKey(LAST_RUN_TIME + pushEvent, System.currentTimeMillis());
    }
}
