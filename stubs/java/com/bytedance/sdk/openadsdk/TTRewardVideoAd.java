/* Stand-in for the Toutiao (Pangle) ad SDK's TTRewardVideoAd (not served by any registry): showing it reports shown, completed, closed. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        mListener.onAdShow();
        mListener.onVideoComplete();
        mListener.onAdClose();
    }
}
