package com.daltedex.ads.platform.impl.gdt;

/**
 * Exposure and click of a GDT unified ad, reported by the SDK for the view it is bound to.
 */
public interface GdtUnifiedListener {
    /**
     * Called from the SDK listener that GdtPlatform.bindUnifiedAd sets on the ad.
     */
    void onAdExposed();

    void onAdClicked();
}
