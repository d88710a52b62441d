package com.daltedex.ads.platform.impl.gdt;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.BaseADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Collections;
import java.util.List;

/**
 * A GDT unified ad. The SDK reports its exposure and clicks itself once it is bound to a view
 * (GdtPlatform.bindUnifiedAd), so onExposed and onClicked pass nothing on.
 */
public class GdtUnifiedADWrapper extends BaseADWrapper {
    private final NativeUnifiedADData raw;
    private final AdRequestStateMessage mAdRequestStateMessage;

    public GdtUnifiedADWrapper(NativeUnifiedADData raw, String placementId, AdRequestStateMessage msg) {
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
        return raw.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return raw.getImgUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.singletonList(raw.getImgUrl());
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
        return raw.isAppAd();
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
    }

    @Override
    public void onExposed(View view) {
    }
}
