/*
 * Fetches the server's ad duration on the io scheduler through NetHandler, lets UnwrapTransformer
 * pass on only a 2000 answer's result, and on success writes both preference keys.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.UnwrapTransformer;

import rx.schedulers.Schedulers;

/**
 * Keeps the ad duration the server sets (its "duration" field) and when it was fetched.
 */
public class AdLimitUtil {
    private static final String TAG = "AdLimitUtil";

    public static void fetchAdDuration() {
        NetHandler.getInst().fetchAdDuration()
                .compose(new UnwrapTransformer<>())
                .subscribeOn(Schedulers.io())
                .subscribe(config -> {
                    // Both keys are written only on success; a failed request or a non-2000 code
                    // goes to the error handler, which only logs, so the stored duration and fetch
                    // time keep their earlier values.
                    PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, config.get("duration").getAsInt());
                    PrefUtil.setKey(PrefKeys.LAST_FETCH_AD_DURATION, System.currentTimeMillis());
                }, e -> TLog.e(TAG, "fetchAdDuration failed: " + e.getMessage()));
    }
}
