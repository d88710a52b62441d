package com.daltedex.ads.platform.impl.naga;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.naga.NagaAd;
import com.daltedex.ads.platform.BaseADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;

import java.util.Collections;
import java.util.List;

/**
 * A Naga native ad; its exposure and click go to the SDK.
 */
public class NagaADWrapper extends BaseADWrapper {
    private final NagaAd raw;
    private final AdRequestStateMessage mAdRequestStateMessage;

    public NagaADWrapper(NagaAd raw, String placementId, AdRequestStateMessage msg) {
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
        return raw.getDesc();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return raw.getImageUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.singletonList(raw.getImageUrl());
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
        return raw.getTitle();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isApp() {
        return false;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isExpress() {
        return false;
    }

    @Override
    public void onClicked(View view) {
        raw.onClicked(view);
    }

    @Override
    public void onExposed(View view) {
        raw.onExposed(view);
    }
}
