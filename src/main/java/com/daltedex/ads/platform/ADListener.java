package com.daltedex.ads.platform;

/**
 * Events of a shown ad (a reward video, a full screen video, an express view). Every event is a
 * no-op here; a caller overrides the ones it needs.
 */
public class ADListener {
    public void onAdShow() {
    }

    public void onAdClick() {
    }

    public void onVideoComplete() {
    }

    public void onSkippedVideo() {
    }

    public void onAdClose() {
    }

    /**
     * ADHelper.showRewardAd sends this when the ad's raw object cannot be played.
     */
    public void onError(String msg) {
    }
}
