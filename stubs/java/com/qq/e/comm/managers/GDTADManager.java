/* Stand-in for the GDT (Tencent) ad SDK's GDTADManager (not served by any registry): logs the app id it is started with. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

/**
 * Only logs and always answers true; the real manager starts the ad SDK here.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        Log.i("GDTADManager", "initWith " + appId);
        return true;
    }
}
