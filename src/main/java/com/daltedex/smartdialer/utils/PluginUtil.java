package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

public class PluginUtil {
    private static final String TAG = "PluginUtil";

    /**
     * Prepares the plugins shipped with the app before use. The app ships none, so it only logs.
     */
    public static void prepare() {
        // Safe to call at any time: it does nothing beyond this log line.
        TLog.i(TAG, "no plugin to prepare");
    }
}
