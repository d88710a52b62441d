/*
 * Immutable references to one platform's results for a placement; the no-argument form gives
 * platform 0, an empty id and a new empty list, and the list itself can still be added to.
 */
package com.daltedex.dialer.commercial.adbase.bean;

import com.daltedex.ads.platform.AD;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads one platform gave for one placement.
 */
public class ADResponse {
    public final int platform;
    public final String placementId;
    public final List<AD> ads;

    public ADResponse() {
        this(0, "");
    }

    public ADResponse(int platform, String placementId) {
        this(platform, placementId, new ArrayList<AD>());
    }

    public ADResponse(int platform, String placementId, List<AD> ads) {
        this.platform = platform;
        this.placementId = placementId;
        this.ads = ads;
    }
}
