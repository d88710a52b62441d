/*
 * Tracks whether the user has accepted the privacy terms, stores the answer through
 * PrefEssentialUtil and passes it on to listeners. When no landing page is needed, the terms count
 * as accepted at once. Otherwise the singleton registers a receiver for an action scoped to the
 * package. onUserPrivacyAccept saves the flag and sends that broadcast, and the receiver then sets
 * the in-memory flag and notifies the queued listeners.
 */
package com.daltedex.smartdialer.v6;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.TPApplication;

import java.util.HashSet;
import java.util.Set;

public class UserPrivacyManager {

    public static final String TAG = "UserPrivacyManager";
    private static final String KEY_HAS_USER_PRIVACY_ACCEPTED = "KEY_HAS_USER_PRIVACY_ACCEPTED";


    private static volatile UserPrivacyManager sInstance;
    /**
     * Set by the receiver, not by onUserPrivacyAccept, so it stays false until the broadcast is
     * delivered.
     */
    private boolean mHasAccepted;
    private String mAction;
    /**
     * Filled only while acceptance is pending; once accepted, listeners are called straight away
     * instead.
     */
    private Set<UserPrivacyAcceptListener> mUserPrivacyAcceptListeners = new HashSet<>();

    private UserPrivacyManager() {
        boolean needShowLandingPage = PrefEssentialUtil.getKeyBoolean("need_show_landing_page", true);
        if (!needShowLandingPage) {
            PrefEssentialUtil.setKey(KEY_HAS_USER_PRIVACY_ACCEPTED, true);
            mHasAccepted = true;
        } else {
            mHasAccepted = PrefEssentialUtil.getKeyBoolean(KEY_HAS_USER_PRIVACY_ACCEPTED, false);
        }

        if (!mHasAccepted) {
            // mAction is set only on this path, and onUserPrivacyAccept sends its broadcast to it.
            mAction = TPApplication.getAppContext().getPackageName() + ".userPrivacyChanged";
            // From Android 14 (targetSdk 34) a receiver for an app's own action must say whether it is exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                TPApplication.getAppContext().registerReceiver(new UserPrivacyEventReceiver(), new IntentFilter(mAction), Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Before that, the app's own signature permission keeps other apps' broadcasts out.
                TPApplication.getAppContext().registerReceiver(new UserPrivacyEventReceiver(), new IntentFilter(mAction),
                        TPApplication.getAppContext().getPackageName() + ".permission.USER_PRIVACY", null);
            }
        }
    }

    public static synchronized UserPrivacyManager getInstance() {
        if (sInstance == null) {
            synchronized (UserPrivacyManager.class) {
                if (sInstance == null) {
                    sInstance = new UserPrivacyManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isHasAccepted() {
        return mHasAccepted;
    }

    public void onUserPrivacyAccept() {
        PrefEssentialUtil.setKey(KEY_HAS_USER_PRIVACY_ACCEPTED, true);
        // The receiver runs later on the main thread, so isHasAccepted and listener calls lag
        // behind this call.
        TPApplication.getAppContext().sendBroadcast(new Intent(mAction));
    }

    public void registerUserPrivacyEvent(UserPrivacyAcceptListener listener) {
        if (mHasAccepted) {
            // Runs synchronously on the caller's thread.
            listener.onUserPrivacyAccepted();
        } else {
            mUserPrivacyAcceptListeners.add(listener);
        }
    }

    public void unregisterUserPrivacyEvent(UserPrivacyAcceptListener listener) {
        mUserPrivacyAcceptListeners.remove(listener);
    }

    public interface UserPrivacyAcceptListener {
        void onUserPrivacyAccepted();
    }

    private class UserPrivacyEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TLog.i(TAG, "UserPrivacyEventChanged receiver got");
            // Unregistering first means the receiver handles one broadcast only.
            context.unregisterReceiver(this);
            mHasAccepted = true;
            // Listeners must not unregister from inside the callback, since the set is being
            // iterated.
            for (UserPrivacyAcceptListener listener : mUserPrivacyAcceptListeners) {
                listener.onUserPrivacyAccepted();
            }
        }
    }

}
