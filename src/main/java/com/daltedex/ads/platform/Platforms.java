/*
 * Starts the ad SDKs using app IDs looked up by platform number, and hands out Platform objects.
 * install first initializes PlatformHolder with the given args. It then reads each SDK's app ID
 * from PlatformHolder.ids and passes it to the toutiao, naga, GDT and kuaishou initializers, in
 * that order. obtain hands the lookup to PlatformHolder.
 */
package com.daltedex.ads.platform;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.daltedex.ads.platform.impl.PlatformHolder;
import com.daltedex.ads.platform.impl.kuaishou.KuaishouAdManagerHolder;
import com.daltedex.ads.platform.impl.naga.NagaInitHelper;
import com.daltedex.ads.platform.impl.toutiao.TTAdManagerHolder;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.qq.e.comm.managers.GDTADManager;

public class Platforms {

    /**
     * Returns null when the id table is null or has no entry for the number, so an SDK initializer
     * may receive a null app ID.
     */
    private static String id(int number) {
        SparseArray<String> ids = PlatformHolder.ids;
        return ids != null ? ids.get(number) : null;
    }

    public static void install(final Context context, final Options options, String... args) {
        // Runs before the id lookups below, which read PlatformHolder.ids.
        PlatformHolder.init(context, args);

        // platform numbers: 107 toutiao, 118 naga, 101 gdt, 109 kuaishou
        String ttAppId = id(SSPStat.SSPID_TOUTIAO);
        String nagaAppId = id(SSPStat.SSPID_ID_NAGA);
        String gdtAppId = id(SSPStat.SSPID_GDT);
        String ksAppId = id(109);

        Log.i("Platforms", "tt_appid : " + ttAppId);

        TTAdManagerHolder.init(context, ttAppId);

        NagaInitHelper.initNaga(context, nagaAppId, options);

        GDTADManager.getInstance().initWith(context, gdtAppId);

        KuaishouAdManagerHolder.init(context, ksAppId);
    }

    public static Platform obtain(int platformNumber) {
        return PlatformHolder.getPlatform(platformNumber);
    }
}
