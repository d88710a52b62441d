/*
 * Reads and writes go through get and put, both synchronized on the class, as is the flush. So a
 * batch is written and cleared without a read or write slipping in between. Per key, the last
 * pending write wins; setKey("a", 1) then setKey("a", 2) flushes only 2. BaseUtil.init must run
 * before the first read or flush.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's general preferences. Writes are kept as pending values, which reads see at once, and
 * are put into SharedPreferences together by insertPendingValues: at the start of the next
 * main-looper message (MonitorHandler calls it for each one), or from a post to the main looper
 * made by the first pending write.
 */
public class PrefUtil {
    private static final String PREF_NAME = "pref";
    /**
     * Marks a pending removal.
     */
    private static final Object REMOVED = new Object();
    private static final Map<String, Object> sPending = new HashMap<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static SharedPreferences prefs() {
        return BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T get(String key, T defValue) {
        // A pending entry shadows the stored one. getAll's untyped map serves every getter. A key
        // must be read with the type it was written with, since the unchecked cast is checked only
        // when the typed getter unboxes it.
        Object value = sPending.containsKey(key) ? sPending.get(key) : prefs().getAll().get(key);
        return value == null || value == REMOVED ? defValue : (T) value;
    }

    private static synchronized void put(String key, Object value) {
        // Only the write that makes the map non-empty posts a flush, so one post covers the batch.
        // For example, setKey("a", true) and setKey("b", 3) before the next message are written by
        // one apply.
        if (sPending.isEmpty()) {
            sHandler.post(PrefUtil::insertPendingValues);
        }
        sPending.put(key, value);
    }

    public static synchronized void insertPendingValues() {
        if (sPending.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, Object> entry : sPending.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == REMOVED) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                // Only Strings reach here, since setKey(String) turns null into REMOVED.
                editor.putString(key, (String) value);
            }
        }
        // apply puts the values into the in-memory SharedPreferences at once, so clearing the
        // pending map right after leaves reads unchanged.
        editor.apply();
        sPending.clear();
    }

    public static boolean containsKey(String key) {
        // With a null default this is true only for a live value. After deleteKey("x"), it is
        // false even before the flush.
        return get(key, null) != null;
    }

    public static void deleteKey(String key) {
        put(key, REMOVED);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return get(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        return get(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return get(key, defValue);
    }

    public static float getKeyFloat(String key, float defValue) {
        return get(key, defValue);
    }

    public static String getKeyString(String key, String defValue) {
        return get(key, defValue);
    }

    /**
     * The *Res getters take the default from a resource of the app.
     */
    public static boolean getKeyBooleanRes(String key, int defResId) {
        // The resource is read on every call, even when the key holds a value, so defResId must
        // exist.
        return getKeyBoolean(key, BaseUtil.getAppContext().getResources().getBoolean(defResId));
    }

    public static int getKeyIntRes(String key, int defResId) {
        return getKeyInt(key, BaseUtil.getAppContext().getResources().getInteger(defResId));
    }

    public static String getKeyStringRes(String key, int defResId) {
        return getKeyString(key, BaseUtil.getAppContext().getResources().getString(defResId));
    }

    public static void setKey(String key, boolean value) {
        put(key, value);
    }

    public static void setKey(String key, int value) {
        put(key, value);
    }

    public static void setKey(String key, long value) {
        put(key, value);
    }

    public static void setKey(String key, float value) {
        put(key, value);
    }

    /**
     * A null value removes the key.
     */
    public static void setKey(String key, String value) {
        put(key, value == null ? REMOVED : value);
    }
}
