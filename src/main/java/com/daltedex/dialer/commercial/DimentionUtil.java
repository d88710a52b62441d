/*
 * Forwards dp-to-pixel conversion to the smartdialer utility class of the same name.
 */
package com.daltedex.dialer.commercial;

public class DimentionUtil {
    public static int dp2px(int dp) {
        return com.daltedex.smartdialer.utils.DimentionUtil.dp2px(dp);
    }
}
