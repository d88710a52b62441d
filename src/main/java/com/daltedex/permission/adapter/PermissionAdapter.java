/*
 * Holds one app-supplied IPermissionAdapter in a static field, so the permission code can reach
 * the app's context, typed preference storage, experiment results and a finish callback without
 * depending on the app. init stores the adapter and getAdapter returns it. getAdapter gives null
 * until init runs, and a later init replaces the earlier adapter.
 */
package com.daltedex.permission.adapter;

import android.content.Context;

/**
 * What the permission library needs from the app (context, preferences, experiment results),
 * registered once by the app with init.
 */
public class PermissionAdapter {
    private static IPermissionAdapter sAdapter;

    public interface IPermissionAdapter {
        Context getAppContext();

        boolean prefUtilContainsKey(String key);

        void prefUtilDeleteKey(String key);

        boolean prefUtilGetKeyBoolean(String key, boolean defaultValue);

        boolean prefUtilGetKeyBooleanRes(String key, int defResId);

        float prefUtilGetKeyFloat(String key, float defaultValue);

        int prefUtilGetKeyInt(String key, int defaultValue);

        int prefUtilGetKeyIntRes(String key, int defResId);

        long prefUtilGetKeyLong(String key, long defaultValue);

        String prefUtilGetKeyString(String key, String defaultValue);

        String prefUtilGetKeyStringRes(String key, int defResId);

        /**
         * These setters are overloads by value type, so the Java type of the value argument picks
         * which one runs.
         */
        void prefUtilSetKey(String key, int value);

        void prefUtilSetKey(String key, boolean value);

        void prefUtilSetKey(String key, String value);

        void prefUtilSetKey(String key, long value);

        void prefUtilSetKey(String key, float value);

        String touchLifeControllerGetExperimentResult(String id);

        void onFinishOpenPermissions();
    }

    public static void init(IPermissionAdapter adapter) {
        sAdapter = adapter;
    }

    public static IPermissionAdapter getAdapter() {
        return sAdapter;
    }
}
