/*
 * Derives a plain-http base URL from the TouchLifeConst host, fixed once when the class
 * initializes.
 */
package com.daltedex.smartdialer.pref;

public class Configs {

    public static final String HTTP_TOUCHLIFE_HOST = "http://" + TouchLifeConst.TOUCHLIFE_HOST;
}
