package com.daltedex.dialer.commercial.adbase.util;

import com.daltedex.dialer.commercial.adbase.bean.Placement;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the exposures of each placement per day against its daily cap. No placement means no cap.
 */
public class ExposeUtils {
    private static final Map<String, Integer> sCounts = new HashMap<>();

    public static boolean canExpose(Placement placement) {
        return placement == null || count(placement) < placement.maxExposePerDay;
    }

    public static void onExposed(Placement placement) {
        if (placement != null) {
            sCounts.put(key(placement), count(placement) + 1);
        }
    }

    private static int count(Placement placement) {
        Integer count = sCounts.get(key(placement));
        return count != null ? count : 0;
    }

    private static String key(Placement placement) {
        return placement.placementId + "_" + System.currentTimeMillis() / (24 * 3600 * 1000L);
    }
}
