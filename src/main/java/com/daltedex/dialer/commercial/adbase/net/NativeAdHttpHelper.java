/*
 * Turns ad-control config into a stream of per-placement ad responses. The public getNativeAd
 * picks the config entries for one platform and records inventory for each. For each entry it
 * starts a PlacementAdRequest through the private overload. That request calls back into the
 * package-private overload, which maps the entry's style to the matching platform fetch call.
 * Results from all matching placements are merged, so they may arrive in completion order rather
 * than config order.
 */
package com.daltedex.dialer.commercial.adbase.net;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.gdt.GdtPlatform;
import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.commercial.adbase.bean.ADResponse;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.adbase.util.AdUtils;
import com.daltedex.dialer.commercial.adbase.util.DataRecordUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class NativeAdHttpHelper {

    /**
     * Returns an empty stream when there is no config, no entry list, or AdLimitControlUtil
     * refuses this tu on this platform, so no request or stat is sent in those cases.
     */
    public static Observable<ADResponse> getNativeAd(final String tuS, ControlServerData controlServerData, final int platformId, final Context context,
                                                     final String extraData, final int tu, final ADListener listener) {
        if (controlServerData == null || controlServerData.dataId == null || !AdLimitControlUtil.canAdShow(tu, platformId)) {
            return Observable.empty();
        }

        return Observable.from(controlServerData.dataId)
                .filter(new Func1<ControlServerData.DataId, Boolean>() {
                    @Override
                    public Boolean call(ControlServerData.DataId dataId) {
                        // Keeps entries for the requested platform only, and skips null entries
                        // and the openscreen style, which this path never fetches.
                        return dataId != null && dataId.adPlatformId == platformId && !"openscreen".equals(dataId.style);
                    }
                })
                .flatMap(new Func1<ControlServerData.DataId, Observable<ADResponse>>() {
                    @Override
                    public Observable<ADResponse> call(final ControlServerData.DataId dataId) {
                        // Inventory is recorded once per matching entry, before any request goes
                        // out.
                        DataRecordUtil.setInventory(tu, 0, dataId.adPlatformId, dataId.placementId);

                        String pid;
                        // For the naga platform the id handed on is a JSON NagaAdReqEntity
                        // carrying the placement, liids and tu; PlacementAdRequest parses it back
                        // to add the request id.
                        if (platformId == SSPStat.SSPID_ID_NAGA) {
                            pid = new NagaAdReqEntity(dataId.placementId, dataId.liids, tu, "").toJsonString();
                        } else {
                            pid = dataId.placementId;
                        }
                        return getNativeAd(tuS, context, tu, platformId, pid, dataId.style,
                                extraData, listener);
                    }
                })
                .scan(new ADResponse(), new Func2<ADResponse, ADResponse, ADResponse>() {
                    @Override
                    public ADResponse call(ADResponse adResponse, ADResponse adResponse2) {
                        return adResponse2;
                    }
                });
    }

    /**
     * Wraps one placement request so stat reporting and the ADResponse come from the subscriber in
     * PlacementAdCollector; an unknown platform gives an empty stream.
     */
    private static Observable<ADResponse> getNativeAd(final String tuS, final Context context, final int tu, final int platformId, final String placementId, final String style, final String extraData, final ADListener listener) {
        AdUtils.showLog("getNativeAd " + tu + " platformId : " + platformId + " pid : " + placementId + " style : " + style + " extra : " + extraData);
        Platform platform = Platforms.obtain(platformId);
        if (platform == null) {
            return Observable.empty();
        } else {
            // Creating the observable sends nothing yet. PlacementAdRequest runs on the
            // subscribing thread, and observeOn only moves the emitted responses to the io
            // scheduler.
            return Observable.create(new PlacementAdRequest(placementId, platformId, tu, tuS, context, style, extraData, listener))
                    .observeOn(Schedulers.io());
        }
    }

    /**
     * Picks the platform by id and returns its ad stream for the given style; PlacementAdRequest
     * gathers everything this emits into one list.
     */
    static Observable<AD> getNativeAd(Context context, int platformId, String placementId, String style, String extraData, ADListener listener) {
        AdUtils.showLog("getNativeAd platformId : " + platformId + " pid : " + placementId + " extra : " + extraData);
        Platform platform = Platforms.obtain(platformId);
        // Traced through the fall-throughs: fullscreen on a platform that is neither Tt nor Naga,
        // and draw on a non-Tt platform, reach the break and so the express ad. Interstitial on a
        // Gdt platform ends in getUnifiedAd, on a Tt platform in getDrawExpressAd, and otherwise
        // in getNativeAd. Unknown styles go straight to getNativeAd.
        switch (style) {
            case "reward":
                // Reward ads are requested with the signed-in user id from AccountUtil.
                return platform.getRewardAd(context, placementId, AccountUtil.getUserId());
            case "fullscreen":
                if (platform instanceof TtPlatform) {
                    return ((TtPlatform) platform).getFullScreenAd(context, placementId, 1);
                } else if (platform instanceof NagaPlatform) {
                    return ((NagaPlatform) platform).getInterstitialAd(context, placementId, 0);
                }
                // fall through
            case "draw": {
                if (platform instanceof TtPlatform) {
                    return ((TtPlatform) platform).getDrawAd(context, placementId);
                }
                break;
            }
            case "express":
                break;
            case "interstitial":
                if (platform instanceof NagaPlatform) {
                    return ((NagaPlatform) platform).getInterstitialAd(context, placementId, 0);
                }
                // fall through
            case "unified":
                if (platform instanceof GdtPlatform) {
                    return ((GdtPlatform) platform).getUnifiedAd(context, placementId);
                }
                // fall through
            case "DrawExpress": {
                if (platform instanceof TtPlatform) {
                    return ((TtPlatform) platform).getDrawExpressAd(context, placementId, extraData, listener);
                }
            }
                // fall through
            default:
                if (platform != null) {
                    return platform.getNativeAd(context, placementId, extraData);
                }
                // No platform registered for the id gives an empty stream, which
                // PlacementAdCollector reports as zero ads filled.
                return Observable.empty();
        }
        // styles that break out of the switch use the express ad
        return platform.getNativeExpressAd(context, placementId, extraData, listener);
    }
}
