/* Stand-in for the Kuaishou ad SDK's KsAdSDK (not served by any registry): init, and every reward request for a position gives one ad at once. */
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class KsAdSDK {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public static void init(Context context, String appId) {
        Log.i("KsAdSDK", "init " + appId);
    }

    public static void loadRewardVideoAd(String posId, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
    }
}
