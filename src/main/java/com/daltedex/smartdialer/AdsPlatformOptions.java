/*
 * Supplies an ads platform with account, device and channel values drawn from app-wide helpers,
 * and routes the platform's usage events into the app's stat recorder.
 */
package com.daltedex.smartdialer;

import android.content.Context;

import com.daltedex.ads.platform.Options;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.eden.mdid.OaidManager;
import com.daltedex.smartdialer.tools.Activator;
import com.daltedex.smartdialer.tools.TPTelephonyManager;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.usage.UsageRecorder;

import java.util.Map;

public class AdsPlatformOptions implements Options {
    /**
     * Used only to look up the channel code.
     */
    private Context mContext;

    public AdsPlatformOptions(Context context) {
        mContext = context;
    }

    @Override
    public String getOaid() {
        return OaidManager.getLastOAID();
    }

    @Override
    public String getToken() {
        return AccountUtil.getAuthToken();
    }

    @Override
    public String getPhoneNumber() {
        return TPTelephonyManager.getInstance().getLine1Number();
    }

    @Override
    public String getUniqueIdentifier() {
        return Activator.getUniqueIdentifier();
    }

    @Override
    public String getAppChannel() {
        return ChannelCodeUtils.getChannelCode(mContext);
    }

    @Override
    public void record(String type, String id, Map<String, Object> values) {
        // Events with any null argument are dropped silently; each accepted event is recorded and
        // then sent right away through UsageRecorder.send(true).
        if (type != null && id != null && values != null) {
            StatRecorder.recordWithType(type, id, values);
            UsageRecorder.send(true);
        }
    }
}
