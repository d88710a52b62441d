/* Stand-in for the Toutiao (Pangle) ad SDK's TTAdNative (not served by any registry): every request for a code id gives one ad, at once. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface DrawFeedAdListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * Calls the listener at once, on the calling thread, with a new ad and ignores codeId, whereas
     * the real SDK fetches ads asynchronously over the network and can report an error.
     */
    public void loadRewardVideoAd(String codeId, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
    }

    public void loadFullScreenVideoAd(String codeId, FullScreenVideoAdListener listener) {
        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
    }

    public void loadDrawFeedAd(String codeId, DrawFeedAdListener listener) {
        listener.onDrawFeedAdLoad(Collections.singletonList(new TTDrawFeedAd(codeId)));
    }

    public void loadExpressDrawFeedAd(String codeId, NativeExpressAdListener listener) {
        listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(mContext, codeId)));
    }
}
