package com.daltedex.smartdialer.performance;

import android.app.Activity;

import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;

/**
 * Counts the live activities. When the last one is destroyed it records the most that were alive
 * at once and the memory then in use.
 */
public class MemoryMonitor {
    private static final MemoryMonitor sInst = new MemoryMonitor();

    private int mActivityCount;
    private int mActivityCountMax;

    public static MemoryMonitor getInst() {
        return sInst;
    }

    public synchronized void onActivityCreated(Activity activity) {
        // Max is taken after the increment, e.g. create, create, destroy, create leaves count 2
        // and max 2.
        mActivityCountMax = Math.max(mActivityCountMax, ++mActivityCount);
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        // Only the drop to zero records; max is then reset so the next run of activities starts
        // fresh.
        if (--mActivityCount == 0) {
            StatRecorder.record(StatConst.PATH_BACKGROUND_STAT, StatConst.BG_STAT_ACTIVITY_COUNT_MAX_MAIN, mActivityCountMax);
            PerformanceMonitor.monitorMemoryUsage("activities_destroyed", 0);
            mActivityCountMax = 0;
        }
    }
}
