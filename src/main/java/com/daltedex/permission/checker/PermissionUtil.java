/*
 * Checks whether this process, or the process calling into it, holds a permission, using the
 * context from PermissionAdapter, which must be initialized first.
 */
package com.daltedex.permission.checker;

import android.content.pm.PackageManager;

import com.daltedex.permission.adapter.PermissionAdapter;

public class PermissionUtil {

    public static boolean isPermissionGranted(String permission) {
        return PermissionAdapter.getAdapter().getAppContext().checkCallingOrSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
