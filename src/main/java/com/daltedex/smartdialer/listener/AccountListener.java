package com.daltedex.smartdialer.listener;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezalter.EzalterClient;

/**
 * Hands a new auth token to the experiment client, as the app's start does for a stored one.
 */
public class AccountListener implements AccountUtil.IAccountListener {

    @Override
    public void onTokenUpdated(String token) {
        // The region is always CN. A missing activate_type counts as "new" and gives NEW; any
        // other stored value reports UPGRADE.
        EzalterClient.getInstance().triggerTokenUpdate(token, EzalterClient.ActivateRegion.CN,
                TextUtils.equals(PrefUtil.getKeyString("activate_type", "new"), "new")
                        ? EzalterClient.ActivateType.NEW
                        : EzalterClient.ActivateType.UPGRADE);
    }
}
