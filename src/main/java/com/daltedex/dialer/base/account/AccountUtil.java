package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

import java.util.ArrayList;
import java.util.List;

/**
 * The account the device was activated with: the auth token, kept in the stored cookie
 * ("auth_token=..."), and the user id. Listeners hear of each new token.
 */
public class AccountUtil {
    private static final List<IAccountListener> sListeners = new ArrayList<>();

    public interface IAccountListener {
        void onTokenUpdated(String token);
    }

    public static String getAuthToken() {
        return WebSearchLocalAssistant.getAuthToken();
    }

    public static String getUserId() {
        return PrefEssentialUtil.getKeyString("account_user_id", "");
    }

    public static synchronized void registerListener(IAccountListener listener) {
        // There is no check for duplicates: a listener registered twice hears each token twice.
        sListeners.add(listener);
    }

    /**
     * Stores the account an activation answered and tells the listeners.
     */
    static void setAccount(String token, String userId) {
        // Both keys are written before the listeners run. apply updates the values in memory at
        // once, so a listener reading getUserId already sees the new id.
        PrefEssentialUtil.setKey("seattle_tp_cookie", "auth_token=" + token);
        PrefEssentialUtil.setKey("account_user_id", userId);
        List<IAccountListener> listeners;
        synchronized (AccountUtil.class) {
            // Listeners are called on a copy outside the lock, so one may register another
            // meanwhile.
            listeners = new ArrayList<>(sListeners);
        }
        for (IAccountListener listener : listeners) {
            listener.onTokenUpdated(token);
        }
    }
}
