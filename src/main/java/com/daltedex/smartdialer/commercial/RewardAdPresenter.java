/*
 * Drives one rewarded-video ad slot (tu) for an Activity. It fetches ads through
 * CommercialAdPresenter, either shows the first one at once or keeps the list as a pre-cache, and
 * relays show, click, skip, complete, close and error events to the caller's listener. The shared
 * mPreCacheFlag tells the renderAd callback which mode the current fetch is in: preCacheAd sets it
 * true and the foreground paths reset it to false. Each step is recorded through WaterfallUtil.
 * With mNeedClearActivity set, a close or an error calls destroy(), and afterwards later calls
 * return early.
 */
package com.daltedex.smartdialer.commercial;

import android.app.Activity;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.advertisement.util.NetworkUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.smartdialer.utils.UnityUtil;
import com.daltedex.smartdialer.utils.WaterfallUtil;
import com.game.matrix_archer.R;

import java.util.ArrayList;
import java.util.List;

public class RewardAdPresenter {

    private CommercialAdPresenter mRewardAdPresenter;
    private AdLoadingDialog mAdDialog;
    private Activity mActivity;
    private IRwardAdListener mRewardCallback;
    private int mTu;
    private boolean mIsUnity;
    private boolean mNeedClearActivity;
    private static final String TAG = "RewardVideoAdHelper";
    private boolean mPreCacheFlag = false;
    /**
     * Ads from the last pre-cache fetch. The list is cleared at the start of every fetch and when
     * showCacheAd takes it.
     */
    private List<AD> mPreCachedADs = new ArrayList<>();
    /**
     * Time the pre-cache was last filled. It starts at 0, so cacheOvertime is true until a fill
     * happens.
     */
    private long cacheTime = 0L;

    public RewardAdPresenter(Activity activity, int tu, boolean isUnity,  IRwardAdListener listener) {
        this(activity, tu, isUnity, true, listener);
    }

    public RewardAdPresenter(Activity activity, final int tu, boolean isUnity, boolean needClearActivity, IRwardAdListener listener) {
        this.mTu = tu;
        this.mActivity = activity;
        this.mNeedClearActivity = needClearActivity;
        this.mIsUnity = isUnity;
        this.mRewardCallback = listener;
        // The callback reads mPreCacheFlag when the list arrives, not when the fetch was
        // requested. A foreground call made while a pre-cache fetch is pending therefore decides
        // where that list goes.
        this.mRewardAdPresenter = new CommercialAdPresenter(activity, tu, new IAdView() {
            @Override
            public void renderAd(List<AD> list) {
                WaterfallUtil.recordRenderAD(tu, list, mPreCacheFlag);
                if (!mPreCacheFlag) {
                    renderAdList(list);
                } else {
                    cacheTime = System.currentTimeMillis();
                    mPreCachedADs.clear();
                    mPreCachedADs.addAll(list);
                }
            }
        }, 10);
        // The dialog starts non-cancelable. AdLoadingDialog makes it cancelable again after five
        // seconds of showing.
        mAdDialog = new AdLoadingDialog(activity);
        mAdDialog.setDialogTouchUnCancelable();
        mAdDialog.setCancelable(false);
    }

    /**
     * 30 * 60 * 1000 = 1,800,000 ms. A cache filled at 10:00 and shown at 10:31 triggers a fresh
     * fetch.
     */
    private boolean cacheOvertime() {
        //default 30min
        return System.currentTimeMillis() - cacheTime > 30 * 60 * 1000;
    }

    /**
     * Shared failure path for an empty fetch result and for ad-reported errors. It reports the
     * failure through UnityUtil when mIsUnity is set, then notifies the listener.
     */
    private void doOnVideoError() {
        if (mIsUnity) {
            UnityUtil.sendAdFailed(mTu);
        }
        if (mAdDialog != null) {
            mAdDialog.dismiss();
        }
        if (mRewardCallback != null) {
            mRewardCallback.onVideoError();
        }
        if (mNeedClearActivity) {
            destroy();
        }
    }

    private void renderAdList(List<AD> adList) {
        if (mActivity == null) {
            return;
        }
        // Only the first ad is shown. A null or empty list is recorded as a no-ad finish and
        // treated as a video error.
        if (adList != null && adList.size() > 0) {
            showAd(adList.get(0));
        } else {
            WaterfallUtil.recordNoAdFinish(mTu);
            if (mAdDialog != null) {
                mAdDialog.dismiss();
            }
            doOnVideoError();
        }
    }

    /**
     * Fields are nulled, so a second call finds nothing left to release.
     */
    public void destroy() {
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
        mActivity = null;
        mRewardCallback = null;

        if (mAdDialog != null) {
            mAdDialog.dismiss();
            mAdDialog = null;
        }
    }

    /**
     * Foreground fetch-and-show, recorded as scene 0.
     */
    public void fetchIfNeeded() {
        if (mActivity == null) {
            return;
        }
        mPreCacheFlag = false;
        startRewardAD(0);
    }

    /**
     * Background fetch with no dialog and no toast. The result lands in mPreCachedADs instead of
     * being shown.
     */
    public void preCacheAd() {
        mPreCacheFlag = true;
        startRewardAD(true);
    }

    /**
     * Shows the cached ads if there are any and they are at most 30 minutes old, otherwise falls
     * back to a foreground fetch as scene 1. The list is copied and cleared first, so the same ads
     * are not shown twice.
     */
    public void showCacheAd() {
        WaterfallUtil.recordClickShowAD(mTu, mPreCachedADs, 1);
        if (mPreCachedADs.isEmpty() || cacheOvertime()) {
            startRewardAD(1);
        } else {
            List<AD> list = new ArrayList<>();
            list.addAll(mPreCachedADs);
            mPreCachedADs.clear();
            renderAdList(list);
        }
    }

    private void showAd(AD ad) {
        if (ad == null) {
            return;
        }
        WaterfallUtil.recordStartShowAD(mTu, ad);
        // Wraps the caller's listener so the loading dialog is dismissed and the mIsUnity
        // reporting happens before the caller is notified.
        mRewardAdPresenter.showRewardAd(mActivity, ad, new IRwardAdListener() {
            @Override
            public void onAdClose() {
                if (mIsUnity) {
                    UnityUtil.sendAdSuccess(mTu);
                }
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
                if (mRewardCallback != null) {
                    mRewardCallback.onAdClose();
                }

                if (mNeedClearActivity) {
                    destroy();
                }
            }

            @Override
            public void onAdShow() {
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
                if (mRewardCallback != null) {
                    mRewardCallback.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (mRewardCallback != null) {
                    mRewardCallback.onAdVideoBarClick();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (mRewardCallback != null) {
                    mRewardCallback.onSkippedVideo();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
                if (mRewardCallback != null) {
                    mRewardCallback.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                doOnVideoError();
            }
        });
    }

    /**
     * Resets mPreCacheFlag so the next renderAd shows the ads instead of caching them.
     */
    private void startRewardAD(int scene) {
        // scene 1 (cached show) has already been recorded by showCacheAd
        if (scene != 1) {
            WaterfallUtil.recordClickShowAD(mTu, null, scene);
        }
        mPreCacheFlag = false;
        startRewardAD(false);
    }

    /**
     * background suppresses the no-network toast and the loading dialog. The activity and network
     * checks apply in both modes.
     */
    private void startRewardAD(boolean background) {
        if (mActivity == null) {
            WaterfallUtil.recordContextNull(mTu);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            WaterfallUtil.recordNetError(mTu);
            if (!background) {
                final String hint = mActivity.getString(R.string.no_internet_hint);
                ToastUtil.showMessage(mActivity, hint);
            }
            return;
        }
        // Clears any pre-cache before a new fetch, so older ads are not mixed with the new result.
        mPreCachedADs.clear();
        if (!background) {
            if (mAdDialog != null) {
                mAdDialog.show();
            }
        }
        mRewardAdPresenter.fetchIfNeeded();
        WaterfallUtil.recordFetchAD(mTu);
    }
}
