/* Stand-in for the GDT (Tencent) ad SDK's NativeUnifiedAD (not served by any registry): loadData gives one ad for the position. */
package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedAD {
    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public interface NativeADUnifiedListener {
        void onADLoaded(List<NativeUnifiedADData> ads);
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    /**
     * Here count is ignored and one ad comes back at once. The SDK asks for up to count ads.
     */
    public void loadData(int count) {
        mListener.onADLoaded(Collections.singletonList(new NativeUnifiedADData(mPosId)));
    }
}
