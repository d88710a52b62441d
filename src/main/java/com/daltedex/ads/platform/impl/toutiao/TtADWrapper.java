package com.daltedex.ads.platform.impl.toutiao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.daltedex.ads.platform.BaseADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;

import java.util.Collections;
import java.util.List;

/**
 * A Toutiao feed ad: a draw feed ad (content, clicks through the view registered on exposure) or a
 * draw express ad (a view the SDK renders).
 */
public class TtADWrapper extends BaseADWrapper {
    private final Object raw;
    private final AdRequestStateMessage mAdRequestStateMessage;

    public TtADWrapper(Object raw, String placementId, AdRequestStateMessage msg) {
        this.raw = raw;
        setPlacementId(placementId);
        mAdRequestStateMessage = msg;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getDesc() {
        return raw instanceof TTDrawFeedAd ? ((TTDrawFeedAd) raw).getDescription() : null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return raw instanceof TTDrawFeedAd ? ((TTDrawFeedAd) raw).getImageUrl() : null;
    }

    @Override
    public List<String> getImageUrls() {
        return raw instanceof TTDrawFeedAd ? Collections.singletonList(getImageUrl()) : null;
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
        return raw instanceof TTDrawFeedAd ? ((TTDrawFeedAd) raw).getTitle() : null;
    }

    /** Draw feed ads are videos. */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isApp() {
        return false;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isExpress() {
        return raw instanceof TTNativeExpressAd;
    }

    /** The SDK handles the click of the view registered on exposure. */
    @Override
    public void onClicked(View view) {
    }

    @Override
    public void onExposed(View view) {
        if (raw instanceof TTDrawFeedAd) {
            ((TTDrawFeedAd) raw).registerViewForInteraction((ViewGroup) view, view);
        }
    }
}
