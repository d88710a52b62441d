/* Stand-in for the GDT (Tencent) ad SDK's NativeMediaAD (not served by any registry): loadAD gives one ad for the position. */
package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class NativeMediaAD {
    private final String mPosId;
    private final NativeMediaADListener mListener;

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> ads);
    }

    public NativeMediaAD(Context context, String posId, NativeMediaADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    /**
     * Here count is ignored and one ad comes back at once. The SDK asks for up to count ads.
     */
    public void loadAD(int count) {
        mListener.onADLoaded(Collections.singletonList(new NativeMediaADData(mPosId)));
    }
}
