/* Stand-in for the Toutiao (Pangle) ad SDK's TTFullScreenVideoAd (not served by any registry): showing it reports shown, completed, closed. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener mListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        mListener.onAdShow();
        mListener.onVideoComplete();
        mListener.onAdClose();
    }
}
