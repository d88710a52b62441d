package com.daltedex.ads.platform;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.naga.NagaAd;
import com.daltedex.ads.platform.impl.kuaishou.KuaishouPlatform;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.kwad.sdk.api.KsRewardVideoAd;

/**
 * Reads and shows an AD through the SDK object behind it, whatever wrapper carries it.
 */
public class ADHelper {

    /**
     * Only Naga ads carry a line item; every other ad gives null.
     */
    public static String getLineItemId(AD ad) {
        // ad must not be null here; getRaw below is the null-tolerant read.
        Object raw = ad.getRaw();
        return raw instanceof NagaAd ? ((NagaAd) raw).getLineItemId() : null;
    }

    public static Object getRaw(AD ad) {
        return ad != null ? ad.getRaw() : null;
    }

    /**
     * Plays a reward, full screen or interstitial ad; an ad of any other kind reports an error.
     */
    public static void showRewardAd(Activity activity, AD ad, ADListener listener) {
        // Chosen by the SDK class of the raw object, so any wrapper holding one of these classes
        // is played.
        Object raw = ad.getRaw();
        if (raw instanceof TTRewardVideoAd) {
            TtPlatform.showRewardAd(activity, (TTRewardVideoAd) raw, listener);
        } else if (raw instanceof TTFullScreenVideoAd) {
            TtPlatform.showFullScreenAd(activity, (TTFullScreenVideoAd) raw, listener);
        } else if (raw instanceof KsRewardVideoAd) {
            KuaishouPlatform.showRewardAd(activity, (KsRewardVideoAd) raw, listener);
        } else if (raw instanceof NagaAd) {
            // Naga native ads also hold a NagaAd, so they are shown here as interstitials too.
            NagaPlatform.showInterstitialAd(activity, (NagaAd) raw, listener);
        } else {
            listener.onError("not a video ad: " + raw);
        }
    }
}
