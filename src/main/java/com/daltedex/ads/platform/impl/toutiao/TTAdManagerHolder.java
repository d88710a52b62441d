package com.daltedex.ads.platform.impl.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the Toutiao SDK once per process.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static void init(Context context, String appId) {
        if (!sInit) {
            TTAdSdk.init(context, appId);
            sInit = true;
        }
    }
}
