package com.daltedex.base.loopermonitor;

/**
 * What LooperMonitor reports about the main looper.
 */
public interface LooperMonitorCallback {
    /**
     * Tells whether a stack frame is the app's own code or the system's.
     */
    LooperMonitor.METHOD_TYPE getMethodType(StackTraceElement element);

    void onLogMsg(int level, String msg);

    void onMainLooperMessageStarted(long msgId);

    void onMainLooperMessageFinished(long msgId);

    /**
     * A message ran longer than the lag threshold; stackTraces is the main thread's stack taken
     * when the threshold passed.
     */
    void onMethodLag(long startTime, LooperMonitor.LAG_TYPE lagType, StackTraceElement[] stackTraces, double durationMills);

    void onRecentUsage(int duration);
}
