/*
 * Typed getters and setters over one SharedPreferences file, opened through BaseUtil's app context
 * on every call, so BaseUtil.init must come first. Unlike PrefUtil there is no pending map: every
 * setter commits its own editor with apply. That updates memory at once, so a following read sees
 * the value, while the disk write happens in the background.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The preferences the app cannot lose (account, consent, app state), each write applied at once.
 */
public class PrefEssentialUtil {
    private static final String PREF_NAME = "essential_pref";

    /**
     * getSharedPreferences hands back the same cached instance for a name within the process, so
     * opening it per access costs only a lookup.
     */
    private static SharedPreferences prefs() {
        return BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String getKeyString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public static void setKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
