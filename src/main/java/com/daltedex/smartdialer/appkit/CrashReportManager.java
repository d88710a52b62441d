package com.daltedex.smartdialer.appkit;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.debug.TCrash;

/**
 * Keeps an uncaught crash (in prefs and as a file on external storage, through TCrash) before
 * handing it to the previous handler, which ends the process.
 */
public class CrashReportManager implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashReportManager";
    private static final CrashReportManager sInst = new CrashReportManager();

    private Thread.UncaughtExceptionHandler mPrevious;

    public static CrashReportManager getInst() {
        return sInst;
    }

    public void initialize(Context context) {
        // Call initialize once: a second call would keep this object as its own previous handler.
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void onAppForeground() {
    }

    public void onAppBackground() {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // One timestamp for both copies, so the pref and file entries of a crash match.
        long ts = System.currentTimeMillis();
        TLog.e(TAG, "crash");
        TCrash.saveCrashStackToPref(thread, throwable, ts);
        TCrash.saveCrashStackToSD(thread, throwable, ts);
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
