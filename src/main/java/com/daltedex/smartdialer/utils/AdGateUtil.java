package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.UnwrapTransformer;
import com.daltedex.smartdialer.retrofit.service.AdService;

import rx.schedulers.Schedulers;

/**
 * The server's switch for ads: whether the ad module shows for this app version and channel.
 */
public class AdGateUtil {
    private static final String TAG = "AdGateUtil";
    private static final String PREF_AD_OPEN = "ad_gate_open";
    private static final String AD_EVENT = "ad_open";

    /**
     * Asks the server in the background and keeps its answer; a failed ask keeps the last one.
     */
    public static void checkState() {
        // A non-2000 answer or a network error only reaches the log handler and leaves the saved
        // flag as it was. The subscription is not kept, so nothing cancels the request.
        NetHandler.createService(AdService.class)
                .getAdStatus(String.valueOf(TPApplication.getCurVersionCode()),
                        ChannelCodeUtils.getChannelCode(TPApplication.getAppContext()), AD_EVENT)
                .compose(new UnwrapTransformer<>())
                .subscribeOn(Schedulers.io())
                .subscribe(status -> PrefUtil.setKey(PREF_AD_OPEN, status.show),
                        e -> TLog.e(TAG, "checkState failed: " + e.getMessage()));
    }

    /**
     * The last answer; ads stay closed until the server has opened them.
     */
    public static boolean isAdOpen() {
        // False until the first successful check writes the flag.
        return PrefUtil.getKeyBoolean(PREF_AD_OPEN, false);
    }
}
