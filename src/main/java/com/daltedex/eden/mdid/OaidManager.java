package com.daltedex.eden.mdid;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The device's OAID (the MSA advertising id) for the ad platforms, kept across runs.
 */
public class OaidManager {
    private static final String TAG = "OaidManager";
    private static final String PREF_LAST_OAID = "mdid_last_oaid";
    /**
     * Empty until init reads the preference; getLastOAID gives "" before then or when nothing was
     * stored.
     */
    private static String sLastOaid = "";

    public static void init(Context context) {
        // Nothing here writes PREF_LAST_OAID, so init only restores an earlier stored id.
        sLastOaid = PrefUtil.getKeyString(PREF_LAST_OAID, "");
    }

    /**
     * Only logs the request: no MSA id provider is asked, so the last known id stays in use.
     */
    public static void requestOaid(Context context, boolean force) {
        TLog.i(TAG, "requestOaid force=%b: no id provider, last oaid=[%s]", force, sLastOaid);
    }

    public static String getLastOAID() {
        return sLastOaid;
    }
}
