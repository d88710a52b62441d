package com.daltedex.smartdialer.usage;

import com.daltedex.smartdialer.pref.Configs;

/**
 * What the usage recorder needs from the app: where the statistics go.
 */
public class UsageAssist {

    public String getServerAddress() {
        // The host is joined with a slash, so a host ending in "/" gives "//statistic".
        return Configs.HTTP_TOUCHLIFE_HOST + "/statistic/usage";
    }
}
