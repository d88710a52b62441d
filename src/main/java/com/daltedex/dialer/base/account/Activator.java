/*
 * Sets up device activation, skipping it when a token is already stored. When none is found, the
 * work moves to BackgroundExecutor's IO pool, so initialize returns at once. There a JSON body is
 * posted through NetHandler.postRequest, so NetHandler.init and BaseUtil.init must have run
 * before. The answer is then parsed with Gson and handed to AccountUtil.setAccount.
 */
package com.daltedex.dialer.base.account;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.pref.Configs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Activates the device with the app's server when no auth token is stored: posts the channel code
 * to /auth/activate and keeps the auth_token and user_id the server answers.
 */
public class Activator {
    private static final String TAG = "Activator";
    private static final String ACTIVATE_PATH = "/auth/activate";

    public static void initialize() {
        // TextUtils.isEmpty counts null as empty, so both a missing token and an empty one lead to
        // activation.
        if (!TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            return;
        }
        BackgroundExecutor.execute(() -> {
            JsonObject request = new JsonObject();
            request.addProperty("channel_code", BaseUtil.getAdapter().getChannelCode());
            String answer = NetHandler.postRequest(Configs.HTTP_TOUCHLIFE_HOST + ACTIVATE_PATH, request.toString());
            // postRequest returns null for I/O failures and for non-2xx statuses alike, so both
            // end here without retrying.
            if (answer == null) {
                TLog.w(TAG, "activation failed");
                return;
            }
            JsonObject account = new Gson().fromJson(answer, JsonObject.class);
            // setAccount stores the cookie and user id and calls the listeners on this background
            // thread.
            AccountUtil.setAccount(account.get("auth_token").getAsString(), account.get("user_id").getAsString());
            TLog.i(TAG, "activated, user id %s", AccountUtil.getUserId());
        }, 0, BackgroundExecutor.ThreadType.IO);
    }
}
