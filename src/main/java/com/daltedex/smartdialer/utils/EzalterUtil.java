/*
 * Forwards each call to the experiment client's singleton, passing the division name, the
 * parameter and its default through unchanged.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.ezalter.EzalterClient;

/**
 * The app's calls into the experiment client.
 */
public class EzalterUtil {

    public static void triggerDiv(String div) {
        EzalterClient.getInstance().triggerDiv(div);
    }

    public static String getValue(String param, String defaultValue) {
        return EzalterClient.getInstance().getParamValue(param, defaultValue);
    }
}
