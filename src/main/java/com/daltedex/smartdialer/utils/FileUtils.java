package com.daltedex.smartdialer.utils;

import com.daltedex.smartdialer.TPApplication;

import java.io.File;

public class FileUtils {

    /**
     * The app's own directory of that name on external storage, created when missing.
     */
    public static File getDirectory(String name) {
        // Android returns null when external storage is not available.
        return TPApplication.getAppContext().getExternalFilesDir(name);
    }
}
