package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;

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
        Object code = ManifestMetaInfoUtil.metaData(context).get(META_CHANNEL_CODE);
        // Meta-data values can be non-strings (a numeric channel is stored as a number), hence
        // toString rather than a cast.
        return code == null ? "" : code.toString();
    }

    public static boolean isGoogleChannel() {
        // Exact, case-sensitive match: "Google" is not this channel.
        return GOOGLE_CHANNEL_CODE.equals(getChannelCode(TPApplication.getAppContext()));
    }
}
