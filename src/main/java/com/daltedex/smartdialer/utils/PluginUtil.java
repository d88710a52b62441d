package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

public class PluginUtil {
    private static final String TAG = "PluginUtil";

    /**
     * Prepares the plugins shipped with the app before use; this build ships none.
     */
    public static void prepare() {
        TLog.i(TAG, "no plugin to prepare");
    }
}
