/* Stand-in for the Naga ad SDK's ad (not served by any registry): a click opens BrowserActivity; an interstitial shown reports shown and closed. */
package com.daltedex.ads.naga;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daltedex.ads.naga.browser.BrowserActivity;

public class NagaAd {
    private final String mPlacementId;
    private final String mLineItemId;

    public interface InterstitialListener {
        void onShow();

        void onClose();
    }

    NagaAd(String placementId, String lineItemId) {
        mPlacementId = placementId;
        mLineItemId = lineItemId;
    }

    public String getLineItemId() {
        return mLineItemId;
    }

    public String getTitle() {
        return "Naga " + mLineItemId;
    }

    public String getDesc() {
        return "Naga ad of " + mPlacementId;
    }

    public String getImageUrl() {
        return "https://ads.example/naga/" + mLineItemId + ".jpg";
    }

    public void onExposed(View view) {
    }

    public void onClicked(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), BrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void showInterstitial(Activity activity, InterstitialListener listener) {
        listener.onShow();
        listener.onClose();
    }
}
