/*
 * Loads Naga ads as cold rx streams from a placement id that holds NagaAdReqEntity json. The json
 * is parsed on subscription, and its placement, line items and request id go to Naga.loadAd along
 * with the load type. Type 1 yields NagaADWrapper native ads; any other type yields VideoADWrapper
 * interstitials, which ADHelper plays through showInterstitialAd.
 */
package com.daltedex.ads.platform.impl.naga;

import android.app.Activity;
import android.content.Context;

import com.daltedex.ads.naga.Naga;
import com.daltedex.ads.naga.NagaAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.impl.VideoADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Naga (platform 118): native and interstitial ads. Its placement ids are NagaAdReqEntity json.
 */
public class NagaPlatform extends Platform {

    @Override
    public Observable<AD> getNativeAd(Context context, String placementId, String extraData) {
        // Native is load type 1; extraData is not used.
        return load(context, placementId, 1);
    }

    /**
     * type 0 is the plain interstitial.
     */
    public Observable<AD> getInterstitialAd(Context context, String placementId, int type) {
        return load(context, placementId, type);
    }

    private Observable<AD> load(final Context context, final String placementId, final int type) {
        return Observable.create(new Observable.OnSubscribe<AD>() {
            @Override
            public void call(final Subscriber<? super AD> subscriber) {
                // Parsed once per subscription; the entity's own placementId, not the json text,
                // goes to the SDK and into the wrappers, and entity.tu is not used here.
                final NagaAdReqEntity entity = NagaAdReqEntity.fromJsonString(placementId);
                Naga.loadAd(context, entity.placementId, entity.liids, type, entity.s, new Naga.LoadListener() {
                    @Override
                    public void onAdLoaded(List<NagaAd> ads) {
                        // For example, type 0 labels the message "interstitial" and wraps each ad
                        // in VideoADWrapper, so ADHelper routes it to showInterstitialAd.
                        AdRequestStateMessage msg = new AdRequestStateMessage(SSPStat.SSPID_ID_NAGA, entity.placementId, type == 1 ? "native" : "interstitial");
                        for (NagaAd ad : ads) {
                            subscriber.onNext(type == 1 ? new NagaADWrapper(ad, entity.placementId, msg) : new VideoADWrapper(ad, entity.placementId, msg));
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public static void showInterstitialAd(Activity activity, NagaAd ad, final ADListener listener) {
        // Only show and close are bridged, so the listener's click, complete and skip events never
        // fire for a Naga interstitial.
        ad.showInterstitial(activity, new NagaAd.InterstitialListener() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }
}
