/*
 * Stops TService on shutdown and starts it through AndroidOAdapter for any other action this
 * receiver gets.
 */
package com.daltedex.smartdialer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.TService;

/**
 * Starts TService on boot and on request (START_SERVICE), and stops it on shutdown.
 */
public class TServiceAutoStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, TService.class);
        if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            // stopService returns without effect when TService is not running.
            context.stopService(service);
        } else {
            AndroidOAdapter.startService(context, service);
        }
    }
}
