/*
 * Each getter fetches the app's manifest meta-data bundle afresh through metaData and reads one
 * key from it.
 */
package com.daltedex.smartdialer.commercial;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the build's values from the application's meta-data in AndroidManifest.xml.
 */
public class ManifestMetaInfoUtil {

    public static String getBuglyVersion(Context context) {
        // get followed by String.valueOf accepts either a number or a string, and gives "null"
        // when the key is absent.
        return String.valueOf(metaData(context).get("BUGLY_VERSION"));
    }

    public static String getStatPath(Context context) {
        return metaData(context).getString("STAT_PATH");
    }

    public static String getStatUsageType(Context context) {
        return metaData(context).getString("STAT_USAGE_TYPE");
    }

    public static int getTuPrefix(Context context) {
        // getInt gives 0 when the key is absent or does not hold an integer.
        return metaData(context).getInt("TU_PREFIX");
    }

    public static Bundle metaData(Context context) {
        try {
            // GET_META_DATA is needed here, because without it ApplicationInfo.metaData is not
            // filled.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
            throw new IllegalStateException(e);
        }
    }
}
