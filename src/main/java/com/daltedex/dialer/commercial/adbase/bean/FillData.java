package com.daltedex.dialer.commercial.adbase.bean;

import com.daltedex.ads.platform.AD;

/**
 * One priority slot of a request: -1 pending, 0 known empty, 1 filled with ad.
 */
public class FillData {
    public final int platform;
    public final String pid;
    public final String lineItem;
    /**
     * Starts pending; ad is meaningful only when status is 1.
     */
    public int status = -1;
    public AD ad;

    public FillData(int platform, String pid, String lineItem) {
        this.platform = platform;
        this.pid = pid;
        this.lineItem = lineItem;
    }
}
