/* Stand-in for the GDT (Tencent) ad SDK's NativeMediaADData (not served by any registry): an image ad whose click opens ADActivity. */
package com.qq.e.ads.nativ;

import android.content.Intent;
import android.view.View;

import com.qq.e.ads.ADActivity;

import java.util.Collections;
import java.util.List;

public class NativeMediaADData {
    private final String mPosId;

    NativeMediaADData(String posId) {
        mPosId = posId;
    }

    /**
     * Gives 1 for every ad in this stub, while the real SDK reports each ad's own pattern, such as
     * image or video.
     */
    public int getAdPatternType() {
        return 1;
    }

    public String getTitle() {
        return "GDT " + mPosId;
    }

    public String getDesc() {
        return "GDT native ad";
    }

    public String getIconUrl() {
        return "https://ads.example/gdt/" + mPosId + "_icon.png";
    }

    public String getImgUrl() {
        return "https://ads.example/gdt/" + mPosId + ".jpg";
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public boolean isAPP() {
        return false;
    }

    public void onExposured(View view) {
    }

    public void onClicked(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), ADActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
