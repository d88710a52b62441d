/*
 * Connects a permission library to the dialer's own services by registering an adapter with
 * PermissionAdapter. The adapter sends preference reads and writes to PrefUtil, context requests
 * to TPApplication, experiment lookups to Controller, and icon font names to TouchPalTypeface
 * constants. getInst builds one wrapper lazily with double-checked locking, and init performs the
 * registration. The wrapper object holds no state of its own; what matters is the registration,
 * which is done before the instance is published.
 */
package com.daltedex.smartdialer.tools;

import android.content.Context;
import android.graphics.Typeface;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.permission.adapter.PermissionAdapter;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;

public class PermissionWrapper {
    /**
     * Must stay volatile so the unlocked read in getInst never sees a reference to a partly
     * constructed object under double-checked locking.
     */
    private static volatile PermissionWrapper sInstance;

    public static PermissionWrapper getInst() {
        // The first, unlocked check lets calls after creation return without taking the class
        // lock; the second check inside the lock stops two racing threads from both creating an
        // instance.
        if (sInstance == null) {
            synchronized (PermissionWrapper.class) {
                if (sInstance == null) {
                    // Registration runs inside the lock before the instance is published, so it
                    // happens once per process through this path and no caller sees the instance
                    // without the adapter; calling init() directly registers a new adapter again.
                    PermissionWrapper.init();
                    sInstance = new PermissionWrapper();
                }
            }
        }
        return sInstance;
    }

    public static void init() {
        PermissionAdapter.init(new DialerPermissionAdapter());
    }

    /**
     * Every preference method passes its key and default unchanged to the matching PrefUtil call,
     * so the permission library reads and writes the same stored values as the rest of the app.
     */
    private static class DialerPermissionAdapter implements PermissionAdapter.IPermissionAdapter {

        /**
         * Returns false on every call, so the library always treats the app as not embedded in the
         * ROM.
         */
        public boolean buildConfigIsEmbeddedInRom() {
            return false;
        }

        @Override
        public Context getAppContext() {
            return TPApplication.getAppContext();
        }

        @Override
        public boolean prefUtilContainsKey(String key) {
            return PrefUtil.containsKey(key);
        }

        @Override
        public void prefUtilDeleteKey(String key) {
            PrefUtil.deleteKey(key);
        }

        @Override
        public boolean prefUtilGetKeyBoolean(String key, boolean defaultValue) {
            return PrefUtil.getKeyBoolean(key, defaultValue);
        }

        /**
         * The default is taken as an int and handed to PrefUtil.getKeyBooleanRes unchanged; this
         * adapter does not convert it to a boolean.
         */
        @Override
        public boolean prefUtilGetKeyBooleanRes(String key, int defaultValue) {
            return PrefUtil.getKeyBooleanRes(key, defaultValue);
        }

        @Override
        public float prefUtilGetKeyFloat(String key, float defaultValue) {
            return PrefUtil.getKeyFloat(key, defaultValue);
        }

        @Override
        public int prefUtilGetKeyInt(String key, int defaultValue) {
            return PrefUtil.getKeyInt(key, defaultValue);
        }

        @Override
        public int prefUtilGetKeyIntRes(String key, int defaultValue) {
            return PrefUtil.getKeyIntRes(key, defaultValue);
        }

        @Override
        public long prefUtilGetKeyLong(String key, long defaultValue) {
            return PrefUtil.getKeyLong(key, defaultValue);
        }

        @Override
        public String prefUtilGetKeyString(String key, String defaultValue) {
            return PrefUtil.getKeyString(key, defaultValue);
        }

        @Override
        public String prefUtilGetKeyStringRes(String key, int defaultValue) {
            return PrefUtil.getKeyStringRes(key, defaultValue);
        }

        @Override
        public void prefUtilSetKey(String key, int value) {
            PrefUtil.setKey(key, value);
        }

        /**
         * Matches names without regard to case, so "ICON2_v6" returns ICON2_V6. Any unlisted name
         * returns null, and so does a null argument, because equalsIgnoreCase on a literal returns
         * false for null.
         */
        public Typeface skinGetTypeface(String font) {
            if ("icon1".equalsIgnoreCase(font)) {
                return TouchPalTypeface.ICON1;
            } else if ("icon2".equalsIgnoreCase(font)) {
                return TouchPalTypeface.ICON2;
            } else if ("icon3".equalsIgnoreCase(font)) {
                return TouchPalTypeface.ICON3;
            } else if ("icon4".equalsIgnoreCase(font)) {
                return TouchPalTypeface.ICON4;
            } else if ("icon1_v6".equalsIgnoreCase(font)) {
                return TouchPalTypeface.ICON1_V6;
            } else if ("icon2_v6".equalsIgnoreCase(font)) {
                return TouchPalTypeface.ICON2_V6;
            } else if ("icon3_v6".equalsIgnoreCase(font)) {
                return TouchPalTypeface.ICON3_V6;
            } else if ("icon4_v6".equalsIgnoreCase(font)) {
                return TouchPalTypeface.ICON4_V6;
            } else {
                return null;
            }
        }

        /**
         * Returns whatever the Controller singleton reports for the id, with no default or caching
         * added here.
         */
        @Override
        public String touchLifeControllerGetExperimentResult(String id) {
            return Controller.getInst().getResult(id);
        }

        @Override
        public void prefUtilSetKey(String key, boolean value) {
            PrefUtil.setKey(key, value);
        }

        @Override
        public void prefUtilSetKey(String key, String value) {
            PrefUtil.setKey(key, value);
        }

        @Override
        public void prefUtilSetKey(String key, long value) {
            PrefUtil.setKey(key, value);
        }

        @Override
        public void prefUtilSetKey(String key, float value) {
            PrefUtil.setKey(key, value);
        }

        /**
         * Left empty, so the end of the permission flow triggers no action in the dialer.
         */
        @Override
        public void onFinishOpenPermissions() {
        }
    }
}
