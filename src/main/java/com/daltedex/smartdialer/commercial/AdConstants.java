/*
 * Builds ad tu ids for lottery screens from one prefix. The prefix is read from manifest metadata
 * when the class first loads, so BaseUtil.getAppContext() must already return a context.
 */
package com.daltedex.smartdialer.commercial;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class AdConstants {
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());
    /**
     * For example, a prefix of 1000 gives 1900, 1080, 1999 and 1033.
     */
    public static final int AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX + 900;
    public static final int AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 80;
    public static final int AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX + 999;
    public static final int AD_LOTTERY_DOUBLE_TU = MATRIX_TU_PREFIX + 33;
}
