package com.daltedex.dialer.base.ubt;

import android.app.Activity;
import android.app.Application;

import com.daltedex.base.tplog.TLog;

/**
 * User-behaviour tracing: once init has named the process, the pages the user passes through are
 * traced to the log (fed by TracerLifeCycleDecorator).
 */
public class TracerWrapper {
    private static final String TAG = "tracer";
    private static String sProcess;

    public static void init(Application application, String process) {
        sProcess = process;
    }

    static void trace(String event, Activity activity) {
        // Nothing is traced before init names the process.
        if (sProcess != null) {
            // The full class name, package included, names the page.
            TLog.i(TAG, "[%s] %s %s", sProcess, event, activity.getClass().getName());
        }
    }
}
