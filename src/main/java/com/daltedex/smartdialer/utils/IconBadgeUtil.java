/*
 * Sends one broadcast from the application context carrying the count, the package name and the
 * startup activity's class name.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.Intent;

import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.v6.TPDStartupActivity;

/**
 * Sets the number on the launcher icon through the launchers' badge broadcast; 0 clears it.
 */
public class IconBadgeUtil {

    public static void setBadge(int count) {
        Context context = TPApplication.getAppContext();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The badge is tied to the startup activity's class, so it is that component's launcher
        // entry that shows the count.
        intent.putExtra("badge_count_class_name", TPDStartupActivity.class.getName());
        context.sendBroadcast(intent);
    }
}
