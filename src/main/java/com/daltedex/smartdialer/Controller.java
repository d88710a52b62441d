package com.daltedex.smartdialer;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Reads the server's control (experiment) results from prefs under "controller_result_" + key.
 * Nothing writes them, so every key gives "".
 */
public class Controller {
    private static final Controller sInst = new Controller();

    public static Controller getInst() {
        return sInst;
    }

    public String getResult(String key) {
        // A missing key gives "", never null.
        return PrefUtil.getKeyString("controller_result_" + key, "");
    }
}
