package com.daltedex.smartdialer;

import android.content.Context;

import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;

/**
 * Work done when the main screen comes up.
 */
public class StartupStuff {

    /**
     * On the first resume of the main screen the foreground startup counts as finished, and its
     * time is recorded.
     */
    public static void resumeEnvWithContext(Context context) {
        // Once the manager reports startup finished, later resumes skip this, so the timestamp is
        // recorded only once.
        if (!ProcessManager.getInst().isForegroundStartupFinished()) {
            ProcessManager.getInst().onForegroundStartupFinished();
            PerformanceMonitor.recordTimestamp("startupFinished", System.currentTimeMillis());
        }
    }
}
