package com.daltedex.ads.platform.impl;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.BaseADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;

import java.util.List;

/**
 * A reward, full screen or interstitial video of any network. It has no content to read and is
 * played through ADHelper.showRewardAd, where its SDK reports shows and clicks itself.
 * The other networks' wrappers extend it and override what their ads have.
 */
public class VideoADWrapper extends BaseADWrapper {
    /**
     * Protected so each network's subclass can read the SDK object as its own type.
     */
    protected final Object raw;
    private final AdRequestStateMessage mAdRequestStateMessage;

    public VideoADWrapper(Object raw, String placementId, AdRequestStateMessage msg) {
        this.raw = raw;
        setPlacementId(placementId);
        mAdRequestStateMessage = msg;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        // Null, not an empty list, for ads with no images.
        return null;
    }

    @Override
    public Object getRaw() {
        return raw;
    }

    @Override
    public AdRequestStateMessage getRequestMsg() {
        return mAdRequestStateMessage;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getType() {
        // Video by default; GDT unified and Naga native wrappers override this with 0.
        return 1;
    }

    @Override
    public boolean isApp() {
        return false;
    }

    @Override
    public boolean isAvailable(Context context) {
        // No check is made; every wrapped ad counts as available.
        return true;
    }

    @Override
    public boolean isExpress() {
        return false;
    }

    @Override
    public void onClicked(View view) {
    }

    @Override
    public void onExposed(View view) {
    }
}
