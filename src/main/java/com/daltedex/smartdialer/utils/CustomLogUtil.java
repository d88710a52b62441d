package com.daltedex.smartdialer.utils;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * Key points of the app's life (start, process and activity events) in the log.
 */
public class CustomLogUtil {

    public static void keyLog(String tag, String message) {
        TLog.i(tag, message);
    }

    /**
     * Logs an activity's lifecycle event with the activity instance.
     */
    public static void keyEventLog(Activity activity, String event) {
        // The activity's toString tells apart two live instances of the same class.
        keyLog(activity.getClass().getSimpleName(), String.format("%s  this=[%s]", event, activity));
    }
}
