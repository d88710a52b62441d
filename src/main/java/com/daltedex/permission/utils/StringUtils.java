package com.daltedex.permission.utils;

import android.content.Context;

import com.daltedex.permission.adapter.PermissionAdapter;

public class StringUtils {

    /**
     * The string resource with the app's name put in its %s.
     */
    public static String getFullStringWithAppName(int resId) {
        Context context = PermissionAdapter.getAdapter().getAppContext();
        // The label is a CharSequence; the %s in the resource formats it with toString.
        return context.getString(resId, context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
