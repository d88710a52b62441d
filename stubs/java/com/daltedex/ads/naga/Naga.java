/* Stand-in for the Naga ad SDK's entry point (not served by any registry): init, and every request for a placement gives one ad, of the first line item asked, at once. */
package com.daltedex.ads.naga;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Naga {
    public interface LoadListener {
        void onAdLoaded(List<NagaAd> ads);
    }

    public static void init(Context context, String appId, Map<String, String> params) {
        Log.i("Naga", "init " + appId + " " + params.keySet());
    }

    /**
     * type 0 interstitial, 1 native; requestId is the app's id of this request.
     */
    public static void loadAd(Context context, String placementId, String[] lineItems, int type, String requestId, LoadListener listener) {
        Log.i("Naga", "loadAd " + placementId + " type " + type + " s " + requestId);
        String lineItem = lineItems != null && lineItems.length > 0 ? lineItems[0] : placementId;
        listener.onAdLoaded(Collections.singletonList(new NagaAd(placementId, lineItem)));
    }
}
