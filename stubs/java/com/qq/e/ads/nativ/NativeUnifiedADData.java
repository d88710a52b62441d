/* Stand-in for the GDT (Tencent) ad SDK's NativeUnifiedADData (not served by any registry): bound to a view it reports the exposure at once and each click, and a click opens ADActivity. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.ADActivity;

import java.util.List;

public class NativeUnifiedADData {
    private final String mPosId;
    private NativeADEventListener mListener;

    NativeUnifiedADData(String posId) {
        mPosId = posId;
    }

    public interface NativeADEventListener {
        void onADExposed();

        void onADClicked();
    }

    public String getTitle() {
        return "GDT " + mPosId;
    }

    public String getDesc() {
        return "GDT unified ad";
    }

    public String getIconUrl() {
        return "https://ads.example/gdt/" + mPosId + "_icon.png";
    }

    public String getImgUrl() {
        return "https://ads.example/gdt/" + mPosId + ".jpg";
    }

    public boolean isAppAd() {
        return false;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        mListener = listener;
    }

    /**
     * Adds the ad logo to the container with the given params and watches the clickable views.
     */
    public void bindAdToView(final Context context, FrameLayout container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
        container.addView(new View(context), logoParams);
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onADClicked();
                    context.startActivity(new Intent(context, ADActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }
        mListener.onADExposed();
    }
}
