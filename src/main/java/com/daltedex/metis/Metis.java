package com.daltedex.metis;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

import java.util.Map;

/**
 * Ad quality monitoring: collects the events of shown ads and records them through the app.
 */
public class Metis {
    private static final String TAG = "Metis";
    private static final String PREFIX = "path_metis";
    private static final Metis sInst = new Metis();
    /**
     * Null until init; a later init replaces the assist.
     */
    private AbsMetisAssist mAssist;

    public static Metis getInstance() {
        return sInst;
    }

    public void init(Context context, String launcherActivity, AbsMetisAssist assist) {
        TLog.i(TAG, "init, launcher " + launcherActivity);
        mAssist = assist;
    }

    /**
     * Events before init are only logged.
     */
    public void record(String eventName, Map<String, Object> extra) {
        // The event is logged whether or not an assist is set, so early events still show in the
        // log.
        TLog.i(TAG, eventName + " " + extra);
        if (mAssist != null) {
            mAssist.onStatisticRecord(PREFIX, eventName, extra);
        }
    }
}
