package com.daltedex.smartdialer.utils;

import com.daltedex.smartdialer.TPApplication;

/**
 * Converts between dp and pixels with the app's screen density, rounding to the nearest pixel.
 */
public class DimentionUtil {

    public static int dp2px(int dp) {
        // 10 dp at density 2.75 is 27.5, rounded to 28 px.
        return Math.round(dp * density());
    }

    public static int px2dp(int px) {
        return Math.round(px / density());
    }

    private static float density() {
        return TPApplication.getAppContext().getResources().getDisplayMetrics().density;
    }
}
