package com.daltedex.dialer.commercial.adbase.util;

import com.daltedex.base.tplog.TLog;

/**
 * Writes the ad inventory asked for and the SSP reports sent to the log, for checking the ad flow.
 */
public class DataRecordUtil {
    private static final String TAG = "DataRecord";

    public static void setInventory(int tu, int type, int platform, String placementId) {
        TLog.i(TAG, "inventory tu=" + tu + " type=" + type + " platform=" + platform + " pid=" + placementId);
    }

    public static void setSSpatRecord(String url) {
        // The token value is masked before logging. The pattern stops at the next &, so the other
        // parameters stay readable.
        TLog.i(TAG, "sspstat " + url.replaceAll("token=[^&]*", "token=***"));
    }
}
