package com.daltedex.base.loopermonitor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/**
 * Watches the main looper through its message Printer: each message gets a rising id and its
 * start and finish are reported; a message that runs past the lag threshold is reported with the
 * main thread's stack, taken on a watcher thread when the threshold passed, and appended to
 * lag.log in the workspace directory.
 */
public class LooperMonitor {
    /**
     * Any value but SYSTEM from getMethodType marks a lag INAPP.
     */
    public enum METHOD_TYPE { SYSTEM, INAPP, INAPP_WILDCARD }

    /**
     * INAPP when the lagging stack holds a frame of the app's own code, else SYSTEM.
     */
    public enum LAG_TYPE { INAPP, SYSTEM }

    public static class Config {
        private String mWorkspaceDirPath;
        /**
         * In ms; used both as the capture delay and as the lag test.
         */
        private int mMethodLagThreshold = 100;

        public Config setWorkspaceDirPath(String path) {
            mWorkspaceDirPath = path;
            return this;
        }

        public Config setMethodLagThreshold(int mills) {
            mMethodLagThreshold = mills;
            return this;
        }
    }

    private static Config sConfig;
    private static LooperMonitorCallback sCallback;
    private static Handler sWatcher;
    /**
     * sMsgId and sStartTime are touched only on the main thread, from the Printer.
     */
    private static long sMsgId;
    private static long sStartTime;
    /**
     * volatile: written on the watcher thread, read on the main thread in onFinish.
     */
    private static volatile StackTraceElement[] sLagStack;

    private static final Runnable sTakeStack = new Runnable() {
        @Override
        public void run() {
            // Runs on the watcher thread while the slow message is still on the main thread.
            sLagStack = Looper.getMainLooper().getThread().getStackTrace();
        }
    };

    private static final Printer sPrinter = new Printer() {
        @Override
        public void println(String x) {
            // The looper prints these lines before and after each message; other lines are
            // ignored.
            if (x.startsWith(">>>>> Dispatching")) {
                onStart();
            } else if (x.startsWith("<<<<< Finished")) {
                onFinish();
            }
        }
    };

    public static Config createConfig() {
        return new Config();
    }

    /**
     * Only prepares the watcher: watching begins with start() (the caller passes start false).
     */
    public static void initialize(Context context, Config config, LooperMonitorCallback callback, boolean start) {
        sConfig = config;
        sCallback = callback;
        // The watcher thread is made once; later calls only replace config and callback.
        if (sWatcher == null) {
            HandlerThread thread = new HandlerThread("looper-monitor");
            thread.start();
            sWatcher = new Handler(thread.getLooper());
        }
    }

    public static void start() {
        Looper.getMainLooper().setMessageLogging(sPrinter);
    }

    public static void pause() {
        // A message in flight when paused gets no finish report.
        Looper.getMainLooper().setMessageLogging(null);
        sWatcher.removeCallbacks(sTakeStack);
    }

    public static void resume() {
        start();
    }

    private static void onStart() {
        sMsgId++;
        sStartTime = SystemClock.uptimeMillis();
        // Cleared so a stack from an earlier message is never reported.
        sLagStack = null;
        sWatcher.postDelayed(sTakeStack, sConfig.mMethodLagThreshold);
        sCallback.onMainLooperMessageStarted(sMsgId);
    }

    private static void onFinish() {
        // Removed first so a pending capture does not run after the message ends.
        sWatcher.removeCallbacks(sTakeStack);
        long duration = SystemClock.uptimeMillis() - sStartTime;
        sCallback.onMainLooperMessageFinished(sMsgId);
        // Only strictly longer is a lag: with 100, a 100 ms message is skipped, 101 ms is
        // reported.
        if (duration <= sConfig.mMethodLagThreshold) {
            return;
        }
        // The watcher may not have run yet when the message only just passed the threshold.
        final StackTraceElement[] stack = sLagStack != null ? sLagStack : new StackTraceElement[0];
        LAG_TYPE lagType = LAG_TYPE.SYSTEM;
        for (StackTraceElement element : stack) {
            if (sCallback.getMethodType(element) != METHOD_TYPE.SYSTEM) {
                lagType = LAG_TYPE.INAPP;
                break;
            }
        }
        final String report = String.format("msg %d lag %d ms (%s): %s", sMsgId, duration, lagType, Arrays.toString(stack));
        sCallback.onLogMsg(Log.WARN, report);
        sCallback.onMethodLag(sStartTime, lagType, stack, duration);
        // The file write runs on the watcher thread, off the main thread.
        sWatcher.post(new Runnable() {
            @Override
            public void run() {
                try (FileWriter writer = new FileWriter(new File(sConfig.mWorkspaceDirPath, "lag.log"), true)) {
                    writer.write(report + "\n");
                } catch (IOException e) {
                    sCallback.onLogMsg(Log.WARN, "lag.log not written: " + e);
                }
            }
        });
    }
}
