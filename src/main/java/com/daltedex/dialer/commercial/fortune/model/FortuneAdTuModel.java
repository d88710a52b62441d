package com.daltedex.dialer.commercial.fortune.model;

/**
 * The tus of the fortune pages: the page itself, its reward video and its native ad.
 */
public class FortuneAdTuModel {
    public final int tu;
    public final int rewardTu;
    public final int nativeTu;

    public FortuneAdTuModel(int tu, int rewardTu, int nativeTu) {
        this.tu = tu;
        this.rewardTu = rewardTu;
        this.nativeTu = nativeTu;
    }
}
