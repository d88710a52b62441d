/*
 * Keeps per-tu state between fetching, display and reporting. fetchIfNeeded fills mAds and mData
 * from the AdManager response, and later reports read both: an ad's list position plus one is sent
 * as its slot, and mData.expid goes with each exposure. Exposure and click events arrive either
 * from the reward SDK listener or from the caller through onNativeExposed and onNativeClicked.
 * onDestroy ends the cycle by releasing the manager and every AdEx.
 */
package com.daltedex.dialer.commercial.strategy.presenters;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADHelper;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.impl.gdt.GdtPlatform;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.commercial.adbase.AdManager;
import com.daltedex.dialer.commercial.adbase.bean.ADHolder;
import com.daltedex.dialer.commercial.adbase.bean.AdEx;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.adbase.util.AdUtils;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fetches the ads of one tu through AdManager, hands the available ones (as AdEx) to the view, and
 * shows them: reward videos through their SDK, native ads in the view's container. Each shown ad's
 * exposure (once) and clicks are reported to the ad and to SSPStat.
 */
public class CommercialAdPresenter {
    private final Context mContext;
    private final int mTu;
    private IAdView mView;
    private AdManager mAdManager;
    private ControlServerData mData;
    /**
     * Holds only ads that passed isAvailable; each fetch appends, so positions keep growing across
     * fetches.
     */
    private final List<AdEx> mAds = new ArrayList<>();
    /**
     * Ads already reported as exposed, matched by the equals and hashCode of AD.
     */
    private final Set<AD> mExposed = new HashSet<>();

    public CommercialAdPresenter(Context context, int tu, IAdView view, int adn) {
        mContext = context;
        mTu = tu;
        mView = view;
        mAdManager = new AdManager(context, tu, adn);
    }

    public void fetchIfNeeded() {
        // Each call starts a new request; no earlier result is checked here.
        mAdManager.getAd(null, new AdManager.Callback() {
            @Override
            public void onResponse(ADHolder holder) {
                mData = holder.getData();
                List<AD> ads = new ArrayList<>();
                for (AD ad : holder.getAds()) {
                    AdEx adEx = AdEx.obtain(mTu, mData, ad);
                    // Unavailable ads are dropped from both lists; with three ads of which one is
                    // unavailable, the view gets two, at positions 1 and 2 if mAds was empty.
                    if (adEx.isAvailable(mContext)) {
                        mAds.add(adEx);
                        ads.add(adEx);
                    }
                }
                AdUtils.showLog("render tu : " + mTu + " ads : " + ads.size());
                mView.renderAd(ads);
            }
        }, new ADListener());
    }

    public void showRewardAd(Activity activity, final AD ad, final IRwardAdListener listener) {
        // The cast needs an ad handed out by fetchIfNeeded; any other AD type throws
        // ClassCastException.
        final AdEx adEx = (AdEx) ad;
        adEx.onMetisReadyToShow();
        ADHelper.showRewardAd(activity, ad, new ADListener() {
            @Override
            public void onAdShow() {
                // Exposure is recorded on every onAdShow call, without the mExposed check used for
                // native ads.
                adEx.onMetisSdkOnShow();
                recordExposed(ad);
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                recordClicked(ad);
                listener.onAdVideoBarClick();
            }

            @Override
            public void onVideoComplete() {
                // Completion is reported to the AdEx as both complete and reward-verified before
                // the caller hears of it.
                adEx.onMeitsVideoAdComplete();
                adEx.onMeitsAdRewardVerify();
                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                adEx.onMeitsAdSkipped();
                listener.onSkippedVideo();
            }

            @Override
            public void onAdClose() {
                adEx.onMetisAdClose();
                listener.onAdClose();
            }

            @Override
            public void onError(String msg) {
                AdUtils.showLog("reward error tu : " + mTu + " " + msg);
                adEx.onMeitsAdError();
                listener.onVideoError();
            }
        });
    }

    /**
     * A GDT unified ad is bound to the container, its SDK putting its logo there with the params
     * and reporting exposure and clicks to the listener; other ads are drawn by the caller.
     */
    public void showNativeAd(FrameLayout container, FrameLayout.LayoutParams params, AD ad, GdtUnifiedListener listener) {
        if (ad.getRaw() instanceof NativeUnifiedADData) {
            GdtPlatform.bindUnifiedAd(container, params, (NativeUnifiedADData) ad.getRaw(), listener);
        }
    }

    public void onNativeExposed(FrameLayout view, AD ad) {
        // Returns early for an ad already in mExposed, so repeated calls for the same ad report
        // its exposure only once.
        if (mExposed.contains(ad)) {
            return;
        }
        ad.onExposed(view);
        recordExposed(ad);
    }

    public void onNativeClicked(FrameLayout view, AD ad) {
        // Clicks are not deduplicated; each call reports one.
        ad.onClicked(view);
        recordClicked(ad);
    }

    public void onDestroy() {
        mAdManager.destroy();
        for (AdEx adEx : mAds) {
            adEx.destroy();
        }
        mAds.clear();
        mView = null;
    }

    private void recordExposed(AD ad) {
        mExposed.add(ad);
        // The slot is mAds.indexOf(ad)+1, so an ad not in mAds is reported at 0; expid comes from
        // the last response.
        SSPStat.getInst().ed(ad.getPlacementId(), ad, AdUtils.getPlatform(ad), mTu, mAds.indexOf(ad) + 1, mData.expid,
                ad.getTitle(), ad.getDesc(), ad.getImageUrl(), ad.getBrand(), ad.getIconUrl(), null, ad.getS());
    }

    private void recordClicked(AD ad) {
        SSPStat.getInst().click(ad.getPlacementId(), AdUtils.getPlatform(ad), mTu, mAds.indexOf(ad) + 1, ad.getS());
    }
}
