package com.daltedex.smartdialer.utils;

import android.util.DisplayMetrics;

import com.daltedex.smartdialer.TPApplication;

public class ScreenSizeUtil {

    /**
     * The screen's size and density as the app's resources see it (current orientation).
     */
    public static DisplayMetrics getScreenSize() {
        // Pixel values for the current orientation; read again after a rotation rather than
        // keeping them.
        return TPApplication.getAppContext().getResources().getDisplayMetrics();
    }
}
