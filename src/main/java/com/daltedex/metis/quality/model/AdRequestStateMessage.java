package com.daltedex.metis.quality.model;

/**
 * How an ad was asked for: the platform, the placement and the kind of request ("reward",
 * "unified", "express", "native", ...).
 */
public class AdRequestStateMessage {
    /**
     * Set once; MetisAdRecord copies platform, placementId and requestAdType into every event it
     * records.
     */
    public final int platform;
    public final String placementId;
    public final String requestAdType;

    public AdRequestStateMessage(int platform, String placementId, String requestAdType) {
        this.platform = platform;
        this.placementId = placementId;
        this.requestAdType = requestAdType;
    }
}
