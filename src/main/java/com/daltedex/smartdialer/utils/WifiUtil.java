package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtil {

    /**
     * The Wi-Fi MAC address, or "" when it cannot be read (e.g. without ACCESS_WIFI_STATE).
     */
    public static String getMACAddress(Context context) {
        try {
            // The application context keeps an activity from being held by the Wi-Fi service.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
