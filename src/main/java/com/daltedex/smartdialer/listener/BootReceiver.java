/*
 * Handles each broadcast it gets. Package added or removed events are first logged with the
 * package name under the tech path, and every action, those included, then starts TService.
 */
package com.daltedex.smartdialer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;

/**
 * On system events (a package added or removed, the locale changed) records package changes and
 * makes sure TService runs.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // The data URI of a package broadcast has the form package:<name>, so its
            // scheme-specific part is the bare package name.
            StatRecorder.recordEventWithExtra(StatConst.PATH_TECH,
                    Intent.ACTION_PACKAGE_ADDED.equals(action) ? StatConst.PACKAGE_ADDED : StatConst.PACKAGE_REMOVED,
                    "package", intent.getData().getSchemeSpecificPart());
        }
        AndroidOAdapter.startService(context, new Intent(context, TService.class));
    }
}
