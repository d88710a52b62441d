package com.daltedex.ads.platform.impl.gdt;

import com.daltedex.ads.platform.impl.VideoADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Collections;
import java.util.List;

/**
 * A GDT unified ad. The SDK reports its exposure and clicks itself once it is bound to a view
 * (GdtPlatform.bindUnifiedAd), so onExposed and onClicked pass nothing on.
 */
public class GdtUnifiedADWrapper extends VideoADWrapper {
    private final NativeUnifiedADData ad;

    public GdtUnifiedADWrapper(NativeUnifiedADData raw, String placementId, AdRequestStateMessage msg) {
        super(raw, placementId, msg);
        ad = raw;
    }

    @Override
    public String getDesc() {
        return ad.getDesc();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return ad.getImgUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.singletonList(ad.getImgUrl());
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isApp() {
        return ad.isAppAd();
    }
}
