/* Stand-in for the Toutiao (Pangle) ad SDK's TTDrawFeedAd (not served by any registry): a feed ad whose registered view opens the landing page when clicked. */
package com.bytedance.sdk.openadsdk;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity;

public class TTDrawFeedAd {
    public final String codeId;

    TTDrawFeedAd(String codeId) {
        this.codeId = codeId;
    }

    public String getTitle() {
        return "Toutiao " + codeId;
    }

    public String getDescription() {
        return "Toutiao draw ad";
    }

    public String getImageUrl() {
        return "https://ads.example/toutiao/" + codeId + ".jpg";
    }

    public void registerViewForInteraction(ViewGroup container, View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), TTLandingPageActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
