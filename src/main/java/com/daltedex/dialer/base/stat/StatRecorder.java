package com.daltedex.dialer.base.stat;

import com.daltedex.smartdialer.usage.UsageAssist;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The base library's entry to usage statistics: each record goes to UsageRecorder under the usage
 * type given at initialize, with a timestamp put into the map; nothing is recorded on the Google
 * channel.
 */
public class StatRecorder {
    private static final String EVENT = "event";
    private static final String TIMESTAMP = "timestamp";

    private static String sUsageType;
    private static boolean sIsGoogleChannel;

    public static void initialize(String usageType, UsageAssist assist, boolean isGoogleChannel) {
        sUsageType = usageType;
        sIsGoogleChannel = isGoogleChannel;
        UsageRecorder.initialize(assist);
    }

    public static void record(String path, Map<String, Object> data) {
        // Returns before touching the map, so on the Google channel callers' maps stay as they
        // were.
        if (sIsGoogleChannel)
            return;
        // The timestamp goes into the caller's map itself, replacing any "timestamp" entry it has.
        data.put(TIMESTAMP, System.currentTimeMillis());
        UsageRecorder.record(sUsageType, path, data);
    }

    public static void record(String path, String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        // A key named "timestamp" is overwritten by the record time.
        data.put(key, value);
        record(path, data);
    }

    public static void recordEvent(String path, String value) {
        record(path, EVENT, value);
    }
}
