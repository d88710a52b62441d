/*
 * Holds the three string fields shared by ad wrappers. Each starts as an empty string and changes
 * only when given a non-empty value, so the getters return "" rather than null until they are set.
 */
package com.daltedex.ads.platform;

import android.text.TextUtils;

public abstract class BaseADWrapper implements AD {

    private String mPlacementId = "";
    private String mS = "";
    private String mTuS = "";

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    @Override
    public String getS() {
        return mS;
    }

    @Override
    public String getTuS() {
        return mTuS;
    }

    /**
     * A null or empty argument is ignored and the previous value is kept; setS and setTuS follow
     * the same rule.
     */
    public void setPlacementId(String placementId) {
        if (!TextUtils.isEmpty(placementId))
            mPlacementId = placementId;
    }

    @Override
    public void setS(String s) {
        if (!TextUtils.isEmpty(s))
            mS = s;
    }

    @Override
    public void setTuS(String tuS) {
        if (!TextUtils.isEmpty(tuS))
            mTuS = tuS;
    }
}
