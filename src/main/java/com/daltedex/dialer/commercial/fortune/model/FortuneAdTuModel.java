package com.daltedex.dialer.commercial.fortune.model;

/**
 * The tus of the fortune pages: the page itself, its reward video and its native ad. Nothing reads
 * them, so none is kept.
 */
public class FortuneAdTuModel {
    /**
     * The arguments are dropped, so two models built from different tus cannot be told apart.
     */
    public FortuneAdTuModel(int tu, int rewardTu, int nativeTu) {
    }
}
