/*
 * Maps an ad to the platform number used in SSP reports by testing the class of its raw SDK
 * object, and logs ad flow messages under one tag.
 */
package com.daltedex.dialer.commercial.adbase.util;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.naga.NagaAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class AdUtils {
    private static final String TAG = "AdUtils";

    /**
     * The platform number of an ad, read off the object behind it; 0 when unknown.
     */
    public static int getPlatform(AD ad) {
        // Checks run in order and the first instanceof that matches wins; a null raw matches none
        // and falls through to SSPID_NONE.
        Object raw = ad.getRaw();
        if (raw instanceof CommercialData.AdData) {
            return SSPStat.SSPID_DAVINCI;
        } else if (raw instanceof NativeMediaADData || raw instanceof NativeUnifiedADData) {
            return SSPStat.SSPID_GDT;
        } else if (raw instanceof TTRewardVideoAd || raw instanceof TTFullScreenVideoAd
                || raw instanceof TTDrawFeedAd || raw instanceof TTNativeExpressAd) {
            return SSPStat.SSPID_TOUTIAO;
        } else if (raw instanceof NagaAd) {
            return SSPStat.SSPID_ID_NAGA;
        } else if (raw instanceof KsRewardVideoAd) {
            // KsRewardVideoAd gets the literal 109 rather than an SSPStat constant.
            return 109;
        }
        // Any raw type not listed above is reported as unknown.
        return SSPStat.SSPID_NONE;
    }

    public static void showLog(String msg) {
        TLog.i(TAG, msg);
    }
}
