package com.daltedex.dialer.commercial.adbase;

import android.content.Context;

import com.daltedex.ads.platform.ADListener;

/**
 * Fetches ads for one tu, at most adn of them.
 */
public abstract class AbsAdManager {
    protected final int mTu;
    protected final int mAdn;

    /**
     * The context is not kept here; a subclass that needs it must hold it itself.
     */
    public AbsAdManager(Context context, int tu, int adn) {
        mTu = tu;
        mAdn = adn;
    }

    public abstract void destroy();

    public abstract void getAd(String extraData, AdManager.Callback callback, ADListener adListener);
}
