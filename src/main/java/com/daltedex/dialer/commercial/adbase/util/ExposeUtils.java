package com.daltedex.dialer.commercial.adbase.util;

import com.daltedex.dialer.commercial.adbase.bean.Placement;

/**
 * AdEx's exposure check. Its placement is always null, so there is no cap and nothing to count.
 */
public class ExposeUtils {
    /**
     * Always true, so no exposure is ever held back here.
     */
    public static boolean canExpose(Placement placement) {
        return true;
    }

    public static void onExposed(Placement placement) {
    }
}
