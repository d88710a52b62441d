/*
 * Passes the app id straight to TTAdSdk.init and keeps no state of its own.
 */
package com.daltedex.ads.platform.impl.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the Toutiao SDK.
 */
public class TTAdManagerHolder {
    public static void init(Context context, String appId) {
        TTAdSdk.init(context, appId);
    }
}
