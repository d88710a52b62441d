package com.daltedex.ads.platform.impl.gdt;

import com.daltedex.ads.platform.impl.VideoADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * A GDT unified ad. The SDK reports its exposure and clicks itself once it is bound to a view
 * (GdtPlatform.bindUnifiedAd), so onExposed and onClicked pass nothing on. AdEx reads its title,
 * description, image, icon and app flag from the NativeUnifiedADData.
 */
public class GdtUnifiedADWrapper extends VideoADWrapper {

    public GdtUnifiedADWrapper(NativeUnifiedADData raw, String placementId, AdRequestStateMessage msg) {
        super(raw, placementId, msg);
    }

    /**
     * Unified ads count as image ads (0), overriding VideoADWrapper's video default; getRaw gives
     * the NativeUnifiedADData.
     */
    @Override
    public int getType() {
        return 0;
    }
}
