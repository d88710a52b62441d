/*
 * Passes the app id straight to KsAdSDK.init and keeps no state of its own.
 */
package com.daltedex.ads.platform.impl.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;

/**
 * Starts the Kuaishou SDK.
 */
public class KuaishouAdManagerHolder {
    public static void init(Context context, String appId) {
        KsAdSDK.init(context, appId);
    }
}
