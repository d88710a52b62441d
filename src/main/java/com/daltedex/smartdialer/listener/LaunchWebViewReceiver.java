package com.daltedex.smartdialer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.smartdialer.commercial.web.BrowserActivity;

/**
 * Opens the in-app browser on the url the broadcast carries in EXTRA_URL.
 */
public class LaunchWebViewReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without EXTRA_URL passes null to startWithUrl.
        BrowserActivity.startWithUrl(context, intent.getStringExtra(BrowserActivity.EXTRA_URL));
    }
}
