package com.daltedex.ads.platform.impl.toutiao;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.daltedex.ads.platform.impl.VideoADWrapper;
import com.daltedex.metis.quality.model.AdRequestStateMessage;

/**
 * A Toutiao feed ad: a draw feed ad (content, clicks through the view registered on exposure) or a
 * draw express ad (a view the SDK renders). Both are videos (type 1), and the SDK handles the clicks.
 */
public class TtADWrapper extends VideoADWrapper {

    public TtADWrapper(Object raw, String placementId, AdRequestStateMessage msg) {
        super(raw, placementId, msg);
    }

    @Override
    public String getDesc() {
        // Express ads have no readable content here; title, description and image give null.
        return raw instanceof TTDrawFeedAd ? ((TTDrawFeedAd) raw).getDescription() : null;
    }

    @Override
    public String getImageUrl() {
        return raw instanceof TTDrawFeedAd ? ((TTDrawFeedAd) raw).getImageUrl() : null;
    }

    @Override
    public String getTitle() {
        return raw instanceof TTDrawFeedAd ? ((TTDrawFeedAd) raw).getTitle() : null;
    }

    @Override
    public boolean isExpress() {
        // True only for draw express ads.
        return raw instanceof TTNativeExpressAd;
    }

    @Override
    public void onExposed(View view) {
        // view must be a ViewGroup; it is registered as both container and clickable view, on each
        // exposure.
        if (raw instanceof TTDrawFeedAd) {
            ((TTDrawFeedAd) raw).registerViewForInteraction((ViewGroup) view, view);
        }
    }
}
