package com.daltedex.eden;

import android.os.SystemClock;

import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The time spent on each page, recorded to the eden usage when the page is left.
 */
public class EdenActive {
    /**
     * Keyed by page name; a second activeIn before activeOut moves the start to the later time.
     */
    private static final Map<String, Long> sEnterTimes = new HashMap<>();

    public static synchronized void activeIn(String page) {
        // elapsedRealtime counts deep sleep and ignores wall-clock changes, so durations stay
        // correct.
        sEnterTimes.put(page, SystemClock.elapsedRealtime());
    }

    /**
     * A page left without an activeIn (e.g. consent given while it was shown) records nothing.
     */
    public static synchronized void activeOut(String page) {
        // Remove makes each entry count once: a repeated activeOut records nothing.
        Long enterTime = sEnterTimes.remove(page);
        if (enterTime == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("page_name", page);
        data.put("duration", SystemClock.elapsedRealtime() - enterTime);
        UsageRecorder.record("usage_eden", "eden_page_active", data);
    }
}
