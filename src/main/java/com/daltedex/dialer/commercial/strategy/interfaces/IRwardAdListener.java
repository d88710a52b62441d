package com.daltedex.dialer.commercial.strategy.interfaces;

/**
 * Events of a shown reward video.
 */
public interface IRwardAdListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    /**
     * The presenter marks the reward as verified just before calling this.
     */
    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}
