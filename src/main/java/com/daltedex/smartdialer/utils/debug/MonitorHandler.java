/*
 * Acts as the app's single LooperMonitor callback and controls when monitoring runs. initialize
 * builds a shared config once, starts the monitor and marks it resumed. pause only schedules the
 * real pause on the main looper after a delay, and a resume before then cancels it, so monitoring
 * keeps running. For each main-looper message start it stores the id, passes it to TLog and
 * flushes pending preference values. It also queues at most one background dump of message counts,
 * aligned to 60-second steps from the first dump.
 */
package com.daltedex.smartdialer.utils.debug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daltedex.base.loopermonitor.LooperMonitor;
import com.daltedex.base.loopermonitor.LooperMonitorCallback;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MonitorHandler implements LooperMonitorCallback {
    private static final String MONITOR_TAG = "monitor";
    private static final String MONITOR_TAG_WARN = "monitor-w";
    private static final String MONITOR_FILTER_DALTEDEX_PREFIX = "com.daltedex";

    private static final int MONITOR_METHOD_LAG_THRESHOLD = 100;
    /**
     * How long pause waits before the monitor is really paused. Each pause call restarts this
     * wait.
     */
    private static final long MONITOR_PAUSE_DELAY_MILLS = 10000L;

    /**
     * Classes starting with these prefixes count as in-app through the wildcard path rather than
     * the com.daltedex prefix. The set is public and mutable.
     */
    public static final HashSet<String> sWildcardInappMethodPrefix = new HashSet<String>() {
        {
            add("rx.");
        }
    };

    private static MonitorHandler sInst;
    private static LooperMonitor.Config sConfig;

    private Context mContext;
    /**
     * Bound to the main looper, so the delayed pause runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mMonitorResumed;

    private int mRecordedCount;

    /**
     * Written at each message start and read later by the dump, which runs on BackgroundExecutor's
     * IO thread type.
     */
    private long mCurMsgId;
    private long mLastDumpMsgId;
    private long mLastDumpMsgTime;
    private volatile long mFirstDumpTime;
    private static final long DUMP_MSG_INFO_MIN_INTERVAL_NANOS = TimeUnit.SECONDS.toNanos(60);

    /**
     * Set when a dump is queued and cleared when it runs, so at most one dump is waiting however
     * many messages start meanwhile.
     */
    private volatile boolean mHasPendingDumpMsg;

    private ArrayList<Map<String, Object>> mPendingStartupLagRecordStatList = new ArrayList<>();

    public static synchronized MonitorHandler getInst() {
        if (sInst == null) {
            sInst = new MonitorHandler();
        }
        return sInst;
    }

    private MonitorHandler() {
    }

    private Runnable mDumpMsgInfoRunnable = new Runnable() {
        @Override
        public void run() {
            doDumpMsgInfo();
        }
    };

    private Runnable mPauseRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            doPause();
        }
    };

    private void doDumpMsgInfo() {
        final long curMsgId = mCurMsgId;
        final long curTime = System.nanoTime();
        final long spanCount = curMsgId - mLastDumpMsgId;
        // On the first dump mLastDumpMsgTime is still 0, so the interval is reported as 0 rather
        // than measured from an arbitrary nanoTime origin.
        final long spanSeconds = mLastDumpMsgTime == 0 ? 0 : TimeUnit.NANOSECONDS.toSeconds(curTime - mLastDumpMsgTime);
        TLog.i(MONITOR_TAG, "dump main looper msg id.  current msg id=[%3d]  new msg count=[%d] interval=[%2d]", curMsgId, spanCount, spanSeconds);
        mLastDumpMsgId = curMsgId;
        mLastDumpMsgTime = curTime;
        mHasPendingDumpMsg = false;

        // The first dump sets the origin of the 60-second grid that prepareDumpMsgInfo aligns to.
        if (mFirstDumpTime == 0)
            mFirstDumpTime = curTime;
    }

    private void prepareDumpMsgInfo() {
        if (mHasPendingDumpMsg)
            return;
        // Align later dumps to the interval grid that started with the first dump
        final long delay;
        if (mFirstDumpTime != 0) {
            final long curTime = System.nanoTime();
            // Example: the first dump ran at T and it is now T plus 75 seconds. The remainder is
            // 15 seconds, so the delay is 45 seconds and the dump runs at T plus 120 seconds.
            delay = TimeUnit.NANOSECONDS.toMillis(DUMP_MSG_INFO_MIN_INTERVAL_NANOS - (curTime - mFirstDumpTime) % DUMP_MSG_INFO_MIN_INTERVAL_NANOS);
        } else {
            // Before any dump has run there is no grid, so the first dump is queued with no delay.
            delay = 0;
        }
        mHasPendingDumpMsg = true;
        BackgroundExecutor.execute(mDumpMsgInfoRunnable, delay, BackgroundExecutor.ThreadType.IO);
    }

    public boolean hasInitialized() {
        return sConfig != null;
    }

    /**
     * sConfig is static and built only on the first call; later calls reuse it. Its non-null value
     * is what hasInitialized, and so resume, pause and checkStart, test.
     */
    public void initialize(Context context) {
        if (sConfig == null) {
            sConfig = LooperMonitor.createConfig()
                    .setWorkspaceDirPath(FileUtils.getDirectory("log").getAbsolutePath())
                    .setMethodLagThreshold(MONITOR_METHOD_LAG_THRESHOLD);
        }
        LooperMonitor.initialize(context, sConfig, this, false);
        start();
        mMonitorResumed = true;
        mContext = context;
        TLog.i(MONITOR_TAG, "LooperMonitor.start");
    }

    /**
     * Always cancels a pending delayed pause, even before initialization. It calls
     * LooperMonitor.resume only if the monitor was actually paused.
     */
    public void resume() {
        mHandler.removeCallbacks(mPauseRunnable);
        if (hasInitialized() && !mMonitorResumed) {
            synchronized (this) {
                TLog.i(MONITOR_TAG, "LooperMonitor.resume");
                LooperMonitor.resume();
                mMonitorResumed = true;
            }
        }
    }

    /**
     * Does nothing unless initialized and running. Otherwise it replaces any queued pause, so the
     * 10-second wait counts from the latest call.
     */
    public void pause() {
        if (hasInitialized() && mMonitorResumed) {
            mHandler.removeCallbacks(mPauseRunnable);
            mHandler.postDelayed(mPauseRunnable, MONITOR_PAUSE_DELAY_MILLS);
        }
    }

    private void doPause() {
        if (!mMonitorResumed)
            return;
        synchronized (this) {
            TLog.i(MONITOR_TAG, "LooperMonitor.pause");
            LooperMonitor.pause();
            mMonitorResumed = false;
        }
    }


    /**
     * Cancels a queued delayed pause first, so it cannot pause the monitor just after it starts.
     */
    private void start() {
        mHandler.removeCallbacks(mPauseRunnable);
        synchronized (this) {
            LooperMonitor.start();
        }
    }

    public void checkStart() {
        if (!hasInitialized())
            return;
        synchronized (this) {
            start();
        }
    }

    @Override
    public LooperMonitor.METHOD_TYPE getMethodType(StackTraceElement element) {
        if (element == null) {
            return LooperMonitor.METHOD_TYPE.SYSTEM;
        }
        if (element.getClassName().startsWith(MONITOR_FILTER_DALTEDEX_PREFIX)) {
            return LooperMonitor.METHOD_TYPE.INAPP;
        }
        if (isWildcardInAppMethod(element)) {
            return LooperMonitor.METHOD_TYPE.INAPP_WILDCARD;
        }
        return LooperMonitor.METHOD_TYPE.SYSTEM;
    }

    private boolean isWildcardInAppMethod(StackTraceElement element) {
        final String className = element.getClassName();
        for (String prefix : sWildcardInappMethodPrefix) {
            if (className.startsWith(prefix))
                return true;
        }
        return false;
    }

    @Override
    public void onLogMsg(int level, String msg) {
        // Levels up to Log.INFO go under the monitor tag. Warnings and errors, whose Log levels
        // are higher, go under monitor-w.
        TLog.print(level, level <= Log.INFO ? MONITOR_TAG : MONITOR_TAG_WARN, msg);
    }

    @Override
    public void onMainLooperMessageStarted(long msgId) {
        mCurMsgId = msgId;
        TLog.updateMsgId(msgId);
        prepareDumpMsgInfo();
        PrefUtil.insertPendingValues();
    }

    @Override
    public void onMainLooperMessageFinished(long msgId) {
    }

    @Override
    public void onMethodLag(long startTime, LooperMonitor.LAG_TYPE lagType, StackTraceElement[] stackTraces, double durationMills) {
    }

    @Override
    public void onRecentUsage(int duration) {
    }
}
