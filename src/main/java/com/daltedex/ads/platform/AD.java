package com.daltedex.ads.platform;

import android.content.Context;
import android.view.View;

import com.daltedex.metis.quality.model.AdRequestStateMessage;

import java.util.List;

/**
 * One ad from any source, as the ad flow sees it: its content, the SDK object behind it, and the
 * exposure and click reports that go back to that source.
 */
public interface AD {
    String getBrand();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getImageUrls();

    String getPlacementId();

    /**
     * The SDK or server object this ad wraps.
     */
    Object getRaw();

    AdRequestStateMessage getRequestMsg();

    /**
     * Request id of the placement request that brought this ad.
     */
    String getS();

    String getTitle();

    /**
     * Request id of the tu request that brought this ad.
     */
    String getTuS();

    /**
     * 1 video, 0 image.
     */
    int getType();

    boolean isApp();

    boolean isAvailable(Context context);

    boolean isExpress();

    void onClicked(View view);

    void onExposed(View view);

    void setS(String s);

    void setTuS(String tuS);
}
