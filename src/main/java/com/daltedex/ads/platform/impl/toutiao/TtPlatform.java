/*
 * Wraps four Toutiao loads in cold rx streams and plays the two full-screen kinds. Reward and full
 * screen loads get a single ad and go through deliver, which wraps it in VideoADWrapper and
 * completes. Draw and draw express loads get lists, and each item becomes a TtADWrapper. Express
 * ads get their interaction listener and start rendering before they are emitted. showRewardAd and
 * showFullScreenAd, chosen by ADHelper from the raw object's type, bridge SDK events to an
 * ADListener and then start play.
 */
package com.daltedex.ads.platform.impl.toutiao;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.StatConst;
import com.daltedex.ads.platform.impl.VideoADWrapper;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.metis.quality.model.AdRequestStateMessage;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Toutiao (platform 107): reward and full screen videos, draw feed ads and draw express ads.
 */
public class TtPlatform extends Platform {

    /**
     * userId is not passed to the SDK; each load callback emits one ad and completes the stream.
     */
    @Override
    public Observable<AD> getRewardAd(final Context context, final String placementId, String userId) {
        return Observable.create(new Observable.OnSubscribe<AD>() {
            @Override
            public void call(final Subscriber<? super AD> subscriber) {
                // Recorded on every subscription, before the request; the cached stat follows only
                // when the ad arrives.
                StatConst.recordRewardLoad(SSPStat.SSPID_TOUTIAO, placementId);
                // A new TTAdNative is created from the given context on each subscription.
                TTAdSdk.createAdNative(context).loadRewardVideoAd(placementId, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        StatConst.recordRewardCached(SSPStat.SSPID_TOUTIAO, placementId);
                        deliver(subscriber, ad, placementId, "reward");
                    }
                });
            }
        });
    }

    /**
     * The orientation (1 portrait, 2 landscape) is not passed on: the SDK's request takes the code id only.
     */
    public Observable<AD> getFullScreenAd(final Context context, final String placementId, int orientation) {
        return Observable.create(new Observable.OnSubscribe<AD>() {
            @Override
            public void call(final Subscriber<? super AD> subscriber) {
                // Unlike the reward load, no load or cached stat is recorded here.
                TTAdSdk.createAdNative(context).loadFullScreenVideoAd(placementId, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        deliver(subscriber, ad, placementId, "fullscreen");
                    }
                });
            }
        });
    }

    /**
     * Not part of Platform, so it is reached only through a TtPlatform reference.
     */
    public Observable<AD> getDrawAd(final Context context, final String placementId) {
        return Observable.create(new Observable.OnSubscribe<AD>() {
            @Override
            public void call(final Subscriber<? super AD> subscriber) {
                TTAdSdk.createAdNative(context).loadDrawFeedAd(placementId, new TTAdNative.DrawFeedAdListener() {
                    @Override
                    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                        for (TTDrawFeedAd ad : ads) {
                            // Each draw ad gets its own message labelled "draw"; TtADWrapper reads
                            // its content and registers the exposed view for clicks.
                            subscriber.onNext(new TtADWrapper(ad, placementId, new AdRequestStateMessage(SSPStat.SSPID_TOUTIAO, placementId, "draw")));
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Express ads are rendered before they are handed on; their shows and clicks go to the
     * listener.
     */
    public Observable<AD> getDrawExpressAd(final Context context, final String placementId, String extraData, final ADListener listener) {
        // Not an override of getNativeExpressAd, and extraData is not used.
        return Observable.create(new Observable.OnSubscribe<AD>() {
            @Override
            public void call(final Subscriber<? super AD> subscriber) {
                TTAdSdk.createAdNative(context).loadExpressDrawFeedAd(placementId, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        for (TTNativeExpressAd ad : ads) {
                            // Set before render and before the ad is emitted, so the caller never
                            // holds an express ad that lacks its show and click bridge.
                            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view) {
                                    listener.onAdClick();
                                }

                                @Override
                                public void onAdShow(View view) {
                                    listener.onAdShow();
                                }
                            });
                            // Rendering is only started here; the wrapper is emitted right after,
                            // without waiting for rendering to finish.
                            ad.render();
                            // Labelled "express"; TtADWrapper.isExpress returns true for this raw
                            // type.
                            subscriber.onNext(new TtADWrapper(ad, placementId, new AdRequestStateMessage(SSPStat.SSPID_TOUTIAO, placementId, "express")));
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Shared by the reward and full screen loads. A TTRewardVideoAd passed with type "reward"
     * becomes a VideoADWrapper whose getType is 1, and the stream completes right after that
     * single item.
     */
    private static void deliver(Subscriber<? super AD> subscriber, Object ad, String placementId, String type) {
        subscriber.onNext(new VideoADWrapper(ad, placementId, new AdRequestStateMessage(SSPStat.SSPID_TOUTIAO, placementId, type)));
        subscriber.onCompleted();
    }

    public static void showRewardAd(Activity activity, TTRewardVideoAd ad, final ADListener listener) {
        // Set before showRewardVideoAd, so every event of this play is bridged to the ADListener.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                // A click on the video bar is the only click reported to the listener.
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                listener.onSkippedVideo();
            }
        });
        ad.showRewardVideoAd(activity);
    }

    public static void showFullScreenAd(Activity activity, TTFullScreenVideoAd ad, final ADListener listener) {
        // The same event mapping as the reward video; only the SDK listener interface differs.
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                listener.onSkippedVideo();
            }
        });
        ad.showFullScreenVideoAd(activity);
    }
}
