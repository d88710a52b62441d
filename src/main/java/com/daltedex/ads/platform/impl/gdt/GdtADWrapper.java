/*
 * Adapts a GDT NativeMediaADData to the AD interface, together with the placement ID and request
 * state message given at construction. Each content getter reads from the wrapped object and
 * returns null when that object is null. Click and exposure calls are forwarded to it only when it
 * is present. isAvailable ignores its context and checks only that the wrapped object is non-null.
 * isExpress returns false and getBrand returns null.
 */
package com.daltedex.ads.platform.impl.gdt;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.BaseADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

public class GdtADWrapper extends BaseADWrapper {

    private NativeMediaADData raw;
    private AdRequestStateMessage mAdRequestStateMessage;

    public GdtADWrapper(NativeMediaADData raw, String placementId, AdRequestStateMessage msg) {
        this.raw = raw;
        // Goes through the base setter, so a null or empty placement ID leaves the field as "".
        setPlacementId(placementId);
        this.mAdRequestStateMessage = msg;
    }

    @Override
    public String getDesc() {
        return raw != null ? raw.getDesc() : null;
    }

    @Override
    public String getIconUrl() {
        return raw != null ? raw.getIconUrl() : null;
    }

    @Override
    public String getImageUrl() {
        return raw != null ? raw.getImgUrl() : null;
    }

    @Override
    public List<String> getImageUrls() {
        return raw != null ? raw.getImgList() : null;
    }

    @Override
    public Object getRaw() {
        return raw;
    }

    @Override
    public AdRequestStateMessage getRequestMsg() {
        return mAdRequestStateMessage;
    }

    @Override
    public String getTitle() {
        return raw != null ? raw.getTitle() : null;
    }

    @Override
    public int getType() {
        // pattern type 2 is a video ad; 1 marks video, 0 image
        if (raw != null && raw.getAdPatternType() == 2) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isApp() {
        return raw != null && raw.isAPP();
    }

    @Override
    public boolean isExpress() {
        return false;
    }

    @Override
    public boolean isAvailable(Context context) {
        return raw != null;
    }

    @Override
    public void onClicked(View view) {
        if (raw != null) {
            raw.onClicked(view);
        }
    }

    @Override
    public void onExposed(View view) {
        if (raw != null) {
            // The SDK's exposure callback is named onExposured, so onExposed maps onto it.
            raw.onExposured(view);
        }
    }

    @Override
    public String getBrand() {
        return null;
    }
}
