/* Stand-in for the Toutiao (Pangle) ad SDK's TTAdSdk (not served by any registry): init and the ad loader. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    public static void init(Context context, String appId) {
        Log.i("TTAdSdk", "init " + appId);
    }

    public static TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
