package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Moves the account data that older versions kept in the ordinary preferences into the essential
 * ones, once.
 */
public class TransferPerfEssentialData {
    private static final String PREF_TRANSFERRED = "essential_data_transferred";
    private static final String[] KEYS = {"seattle_tp_secret", "seattle_tp_cookie", "account_user_id"};

    public static void checkTransferData() {
        if (PrefEssentialUtil.getKeyBoolean(PREF_TRANSFERRED, false)) {
            return;
        }
        for (String key : KEYS) {
            if (PrefUtil.containsKey(key)) {
                // Copy before delete, so a stop between them leaves the value in both places
                // rather than in neither.
                PrefEssentialUtil.setKey(key, PrefUtil.getKeyString(key, ""));
                PrefUtil.deleteKey(key);
            }
        }
        // Flag written last: a stop mid-way reruns the move, and keys already moved are then
        // skipped.
        PrefEssentialUtil.setKey(PREF_TRANSFERRED, true);
    }
}
