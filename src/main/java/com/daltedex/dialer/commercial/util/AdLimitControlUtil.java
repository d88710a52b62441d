package com.daltedex.dialer.commercial.util;

import com.daltedex.dialer.commercial.CommercialManager;

/**
 * The control switch "ad_limit_<platform>" set to "1" stops asking that platform for ads.
 */
public class AdLimitControlUtil {
    public static boolean canAdShow(int tu, int platformId) {
        // Any result other than exactly "1", including none, lets the ad show.
        return !"1".equals(CommercialManager.CommercialWrapper.getControlResult("ad_limit_" + platformId));
    }
}
