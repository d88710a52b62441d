/*
 * Gathers device identifiers and reads the app's own label and package name. generateImeiParams
 * collects IMEI, MAC address and Android ID into an ImeiParams tagged with a fixed app name. A
 * failed IMEI or Android ID lookup, or a missing permission, leaves that field empty instead of
 * throwing. The two name getters are synchronized on the class and return null on any error.
 */
package com.daltedex.smartdialer.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.v6.ImeiParams;

public class PackageUtil {
    private static final String TAG = "PackageUtil";

    public static ImeiParams generateImeiParams() {
        String imei = "";
        try {
            // IMEI is read only when READ_PHONE_STATE is granted; otherwise, or if the lookup
            // throws, imei stays empty.
            if (PermissionUtil.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) TPApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } else {
                TLog.e("jianjianDebug", "read imei with no permission");
            }
        } catch (Exception e) {
        }
        // This lookup is outside any try, so its exceptions reach the caller.
        String mac = WifiUtil.getMACAddress(TPApplication.getAppContext());
        String androidId = "";
        try {
            // A failure here leaves androidId empty.
            androidId = Settings.Secure.getString(
                    TPApplication.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        TLog.i(TAG, "imei: %s, mac: %s, androidId: %s", imei, mac, androidId);
        ImeiParams params = new ImeiParams();
        params.imei = imei;
        params.mac = mac;
        params.androidId = androidId;
        params.appName = Constants.MATRIX_APP_NAME;
        return params;
    }

    synchronized public static String getAppName(Context pContext) {
        String appName = null;

        try {
            PackageManager pm = pContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pContext.getPackageName(), 0);
            // labelRes is the manifest label's string resource. A label given as plain text has
            // labelRes 0, so getString throws and the method returns null.
            int labelRes = pi.applicationInfo.labelRes;
            appName = pContext.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;

    }

    synchronized public static String getPackageName(Context pContext) {
        String packageName = null;

        try {
            PackageManager pm = pContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pContext.getPackageName(), 0);
            // Resolves the name through PackageManager; it is null if the lookup throws.
            packageName = pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;

    }

}
