package com.daltedex.smartdialer;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Holds the server's control (experiment) results, kept in prefs under "controller_result_" + key.
 * An unknown key gives "".
 */
public class Controller {
    private static final Controller sInst = new Controller();

    public static Controller getInst() {
        return sInst;
    }

    public String getResult(String key) {
        return PrefUtil.getKeyString("controller_result_" + key, "");
    }
}
