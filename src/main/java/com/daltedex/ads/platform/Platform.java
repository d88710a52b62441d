package com.daltedex.ads.platform;

import android.content.Context;

import rx.Observable;

/**
 * One ad network. Each kind of ad a network does not serve gives an empty stream; the networks
 * override the kinds they serve.
 */
public abstract class Platform {

    /**
     * An empty stream completes with no ad, just like a load that found none.
     */
    public Observable<AD> getRewardAd(Context context, String placementId, String userId) {
        return Observable.empty();
    }

    public Observable<AD> getNativeAd(Context context, String placementId, String extraData) {
        return Observable.empty();
    }

    public Observable<AD> getNativeExpressAd(Context context, String placementId, String extraData, ADListener listener) {
        return Observable.empty();
    }
}
