package com.daltedex.smartdialer.pref;

/**
 * Shared constant values; the server identifies the app by MATRIX_APP_NAME.
 */
public class Constants {
    /**
     * The app's name towards the server (experiments, device parameters).
     */
    public static final String MATRIX_APP_NAME = "matrix_archer";
}
