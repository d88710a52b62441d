package com.daltedex.metis;

import java.util.Map;

/**
 * What Metis needs from the app: a way to record its statistics.
 */
public abstract class AbsMetisAssist {
    /**
     * prefix is always "path_metis"; extra is the caller's map, passed through.
     */
    public abstract void onStatisticRecord(String prefix, String eventName, Map<String, Object> extra);
}
