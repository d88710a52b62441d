package com.daltedex.smartdialer.performance;

import android.os.Debug;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Records this launch's startup times, its memory use at given moments and the time spent in the
 * background.
 */
public class PerformanceMonitor {
    /**
     * Fixed at class load in milliseconds, so every record from this process shares one launch id.
     */
    private static final long sLaunchId = System.currentTimeMillis();
    private static long sStartTimestamp;
    private static long sBackgroundAt;

    public static long getLaunchId() {
        return sLaunchId;
    }

    /**
     * Starts a new measure: the next recorded timestamp becomes its base.
     */
    public static void clearPageEnterTimestamp() {
        sStartTimestamp = 0;
    }

    /**
     * Records how many milliseconds after the measure's base the point was reached.
     */
    public static void recordTimestamp(String point, long timestamp) {
        // 0 means no base yet, so the first point after a clear records 0. With a base of 1000 and
        // a point at 1350, the point records 350.
        if (sStartTimestamp == 0) {
            sStartTimestamp = timestamp;
        }
        Map<String, Object> data = new HashMap<>();
        data.put(StatConst.LAUNCH_ID, sLaunchId);
        data.put(StatConst.LAUNCH_TYPE, point);
        data.put(StatConst.LAUNCH_TIME, timestamp - sStartTimestamp);
        StatRecorder.record(StatConst.PATH_LAUNCH_TIME_STAT, data);
    }

    /**
     * After delayMillis, records the process's memory (PSS and private dirty, in kB) under the
     * moment's name.
     */
    public static void monitorMemoryUsage(final String moment, int delayMillis) {
        // Memory is read when the task runs on the IO thread, delayMillis after the call.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Debug.MemoryInfo info = new Debug.MemoryInfo();
                Debug.getMemoryInfo(info);
                Map<String, Object> data = new HashMap<>();
                data.put(StatConst.MEMORY_STAT_MOMENT, moment);
                data.put(StatConst.MEMORY_STAT_PSS, info.getTotalPss());
                data.put(StatConst.MEMORY_STAT_PRIVATE_DIRTY, info.getTotalPrivateDirty());
                StatRecorder.record(StatConst.PATH_MEMORY_STAT, data);
            }
        }, null, delayMillis, "PerformanceMonitor", BackgroundExecutor.ThreadType.IO);
    }

    /**
     * Records the seconds spent in the background since onAppBackground.
     */
    public static void onAppForeground() {
        // 0 means no background time is pending, so a foreground without a prior background
        // records nothing. Integer division truncates, e.g. 90500 ms records 90.
        if (sBackgroundAt > 0) {
            StatRecorder.record(StatConst.PATH_BACKGROUND_STAT, StatConst.BG_STAT_TIME_IN_BG,
                    (System.currentTimeMillis() - sBackgroundAt) / 1000);
            // Cleared so a repeated foreground does not record the same span twice.
            sBackgroundAt = 0;
        }
    }

    public static void onAppBackground() {
        // A second background before the next foreground moves the start later.
        sBackgroundAt = System.currentTimeMillis();
    }
}
