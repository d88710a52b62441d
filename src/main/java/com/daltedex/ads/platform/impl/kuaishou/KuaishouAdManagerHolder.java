package com.daltedex.ads.platform.impl.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;

/**
 * Starts the Kuaishou SDK once per process.
 */
public class KuaishouAdManagerHolder {
    private static boolean sInit;

    public static void init(Context context, String appId) {
        if (!sInit) {
            KsAdSDK.init(context, appId);
            sInit = true;
        }
    }
}
