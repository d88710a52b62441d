/* Stand-in for the Kuaishou ad SDK's KsRewardVideoAd (not served by any registry): showing it reports shown, completed, closed. */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        mListener.onVideoPlayStart();
        mListener.onVideoPlayEnd();
        mListener.onPageDismiss();
    }
}
