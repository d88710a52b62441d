/*
 * Exposes a Naga native ad's title, description and image to the ad flow, and forwards exposure
 * and click to the NagaAd together with the view they happened on. Icon, brand and image list stay
 * null, inherited from VideoADWrapper.
 */
package com.daltedex.ads.platform.impl.naga;

import android.view.View;

import com.daltedex.ads.naga.NagaAd;
import com.daltedex.ads.platform.impl.VideoADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;

/**
 * A Naga native ad; its exposure and click go to the SDK.
 */
public class NagaADWrapper extends VideoADWrapper {
    /**
     * The same object as the inherited raw field, held with its NagaAd type.
     */
    private final NagaAd ad;

    public NagaADWrapper(NagaAd raw, String placementId, AdRequestStateMessage msg) {
        super(raw, placementId, msg);
        ad = raw;
    }

    @Override
    public String getDesc() {
        return ad.getDesc();
    }

    @Override
    public String getImageUrl() {
        return ad.getImageUrl();
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public int getType() {
        // Reported as an image ad, overriding the video type of VideoADWrapper.
        return 0;
    }

    @Override
    public void onClicked(View view) {
        ad.onClicked(view);
    }

    @Override
    public void onExposed(View view) {
        ad.onExposed(view);
    }
}
