package com.daltedex.dialer.commercial.adbase;

/**
 * Log tag shared by the ad managers.
 */
public class AdManagerRefactor {
    /**
     * Log tag only; changing it changes what log filters on this tag find.
     */
    public static final String TAG = "AdManagerRefactor";
}
