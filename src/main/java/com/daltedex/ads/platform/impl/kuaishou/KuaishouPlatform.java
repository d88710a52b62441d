/*
 * Loads Kuaishou reward videos as a cold rx stream and plays them through the app's ADListener.
 * getRewardAd records a load stat, asks the SDK, records a cached stat when ads return, and emits
 * each ad as a plain VideoADWrapper before completing. showRewardAd is reached through
 * ADHelper.showRewardAd when the raw object is a KsRewardVideoAd, and it installs the event bridge
 * before starting play.
 */
package com.daltedex.ads.platform.impl.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.StatConst;
import com.daltedex.ads.platform.impl.VideoADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Kuaishou (platform 109): reward videos.
 */
public class KuaishouPlatform extends Platform {

    @Override
    public Observable<AD> getRewardAd(Context context, final String placementId, String userId) {
        return Observable.create(new Observable.OnSubscribe<AD>() {
            @Override
            public void call(final Subscriber<? super AD> subscriber) {
                // Recorded on every subscription, before the SDK request; the cached stat below is
                // recorded only when the SDK returns ads.
                StatConst.recordRewardLoad(109, placementId);
                KsAdSDK.loadRewardVideoAd(placementId, new KsAdSDK.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                        StatConst.recordRewardCached(109, placementId);
                        for (KsRewardVideoAd ad : ads) {
                            // Each ad gets its own request message, whereas GDT shares one per
                            // batch; an empty list completes the stream with no items.
                            subscriber.onNext(new VideoADWrapper(ad, placementId, new AdRequestStateMessage(109, placementId, "reward")));
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public static void showRewardAd(Activity activity, KsRewardVideoAd ad, final ADListener listener) {
        // The listener is set before showRewardVideoAd, so callbacks fired once play begins reach
        // the ADListener.
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClick();
            }

            @Override
            public void onPageDismiss() {
                listener.onAdClose();
            }

            @Override
            public void onVideoPlayStart() {
                // The show is reported when the video starts playing.
                listener.onAdShow();
            }

            @Override
            public void onVideoPlayEnd() {
                listener.onVideoComplete();
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                // The played duration is dropped; the listener learns only that the video was
                // skipped.
                listener.onSkippedVideo();
            }
        });
        ad.showRewardVideoAd(activity);
    }
}
