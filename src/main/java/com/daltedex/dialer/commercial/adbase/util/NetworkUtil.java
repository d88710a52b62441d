/*
 * Reads the active network's type name through the ConnectivityManager of the host application.
 */
package com.daltedex.dialer.commercial.adbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltedex.dialer.commercial.CommercialManager;

public class NetworkUtil {
    /**
     * The type of the active network ("WIFI", "MOBILE", ...), or null when offline.
     */
    public static String getNetName() {
        // Needs CommercialManager.load to have run first, because the context comes from the
        // wrapper it holds.
        ConnectivityManager cm = (ConnectivityManager) CommercialManager.CommercialWrapper.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null ? info.getTypeName() : null;
    }
}
