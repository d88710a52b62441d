/*
 * Finds this pid among the running processes and shortens the name it finds; when no entry
 * matches, the package name stays and "main" is returned.
 */
package com.daltedex.smartdialer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtil {

    /**
     * "main" for the app's own process, else the part after the colon ("remote" for
     * "com.game.matrix_archer:remote").
     */
    public static String getCurrentProcessShortName(Context context) {
        String name = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                name = info.processName;
            }
        }
        // A name without a colon gives an indexOf of -1, so the whole name is returned.
        return name.equals(context.getPackageName()) ? "main" : name.substring(name.indexOf(':') + 1);
    }
}
