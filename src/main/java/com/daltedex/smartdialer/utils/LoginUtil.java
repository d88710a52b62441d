/*
 * Treats the user as logged in exactly when a secret is stored in the essential preferences, and
 * announces login and logout to the app by broadcasts. Logout clears that secret before it sends
 * its broadcast, so receivers that call isLogged already see the logged-out state.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;

public class LoginUtil {

    public final static String ACTION_LOG_IN = "com.daltedex.smartdialer.LOG_IN";
    public final static String ACTION_LOG_OUT = "com.daltedex.smartdialer.LOG_OUT";

    private static final String TAG = "LoginUtil";
    private static final String KEY_LOGIN_USER_ID = "key_login_user_id";

    private static final String ADD_TRAFFIC_PRE = "add_traffic_time_";
    private static final int MAX_REWARD_TRAFFIC_COUNT = 300;

    public static String getSecret() {
        return PrefEssentialUtil.getKeyString("seattle_tp_secret", null);
    }

    public static boolean isLogged() {
        // Both a null and an empty stored secret count as logged out.
        return !TextUtils.isEmpty(PrefEssentialUtil.getKeyString("seattle_tp_secret", null));
    }

    @Deprecated
    public static void login() {
        Intent intent = new Intent();
        intent.setAction(ACTION_LOG_IN);
        TPApplication.getAppContext().sendBroadcast(intent);

    }

    public static void logoutClean(final Context context) {
        TLog.e("NEW_LOGIN ycsss", "logoutClean in");
        // Cleared before the broadcast so that listeners already read the new state.
        PrefEssentialUtil.setKey("seattle_tp_secret", null);

        Intent intent = new Intent();
        intent.setAction(ACTION_LOG_OUT);
        TPApplication.getAppContext().sendBroadcast(intent);
        // Also drops the last_bless_user_id entry from the ordinary preferences.
        PrefUtil.deleteKey("last_bless_user_id");
    }

    public static boolean needLogin(final String new_version) {
        // The version argument does not affect the result.
        return !isLogged();
    }

}
