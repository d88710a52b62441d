package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.daltedex.smartdialer.TPApplication;

/**
 * The channel the build is published on: the manifest's CHANNEL_CODE meta-data.
 */
public class ChannelCodeUtils {
    private static final String META_CHANNEL_CODE = "CHANNEL_CODE";
    private static final String GOOGLE_CHANNEL_CODE = "google";

    /**
     * Returns "" when the manifest names no channel.
     */
    public static String getChannelCode(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object code = meta == null ? null : meta.get(META_CHANNEL_CODE);
            return code == null ? "" : code.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isGoogleChannel() {
        return GOOGLE_CHANNEL_CODE.equals(getChannelCode(TPApplication.getAppContext()));
    }
}
