/*
 * Converts dp to pixels by screen density, rounded: 3 dp at density 2.75 gives 8.
 */
package com.daltedex.permission.utils;

import android.content.Context;

public class DimentionUtil {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
