/*
 * Gathers token, oaid, channel and unique identifier from Options into a parameter map and hands
 * it, with the app id, to Naga.init.
 */
package com.daltedex.ads.platform.impl.naga;

import android.content.Context;

import com.daltedex.ads.naga.Naga;
import com.daltedex.ads.platform.Options;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the Naga SDK with the app's identities.
 */
public class NagaInitHelper {

    public static void initNaga(Context context, String appId, Options options) {
        // The phone number from Options is not passed on; a null value is still put into the map.
        Map<String, String> params = new HashMap<>();
        params.put("token", options.getToken());
        params.put("oaid", options.getOaid());
        params.put("channel", options.getAppChannel());
        params.put("uid", options.getUniqueIdentifier());
        Naga.init(context, appId, params);
    }
}
