package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

/**
 * Shows the ads fetched for a tu; an empty list means none came.
 */
public interface IAdView {
    /**
     * The presenter calls this with only the ads that passed isAvailable.
     */
    void renderAd(List<AD> list);
}
