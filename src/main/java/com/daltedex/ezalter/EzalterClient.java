package com.daltedex.ezalter;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Experiment client. Its div values ("param=value", one per div) give this install's value of each
 * experiment parameter; triggering a div records that the user reached the experiment.
 */
public class EzalterClient {
    private static final String TAG = "Ezalter";
    private static final String USAGE_TYPE = "usage_ezalter";
    private static final EzalterClient sInstance = new EzalterClient();

    public enum ActivateRegion { CN }

    public enum ActivateType { NEW, UPGRADE }

    /**
     * Parameter to value, filled by initialize; a later initialize adds and overwrites entries but
     * never clears old ones.
     */
    private final Map<String, String> mValues = new HashMap<>();
    private String mApp;
    private String mIdentifier;

    public static EzalterClient getInstance() {
        return sInstance;
    }

    /**
     * Div values without "=" are skipped.
     */
    public synchronized void initialize(Context context, String app, String identifier, String token,
                                        List<String> divValues) {
        mApp = app;
        mIdentifier = identifier;
        for (String div : divValues) {
            int eq = div.indexOf('=');
            // eq > 0 also skips a div starting with "=", whose name would be empty. Only the first
            // "=" splits, so "a=b=c" gives a -> "b=c".
            if (eq > 0) {
                // Name and value are trimmed: " a = 1 " gives a -> "1".
                mValues.put(div.substring(0, eq).trim(), div.substring(eq + 1).trim());
            }
        }
    }

    /**
     * Records the account's activation (new install or upgrade) for this install's identifier; the
     * token itself is not recorded.
     */
    public void triggerTokenUpdate(String token, ActivateRegion region, ActivateType type) {
        // Region and type form one value, e.g. "CN/NEW".
        record("ezalter_activate", "activate", region + "/" + type);
    }

    public void triggerDiv(String div) {
        record("ezalter_trigger_div", "div", div);
    }

    /**
     * Only params seen by initialize have values; any other gets defaultValue.
     */
    public synchronized String getParamValue(String param, String defaultValue) {
        String value = mValues.get(param);
        return value == null ? defaultValue : value;
    }

    private void record(String path, String key, String value) {
        TLog.i(TAG, "%s %s=%s", path, key, value);
        Map<String, Object> data = new HashMap<>();
        // app and identifier are null until initialize runs, and are recorded that way.
        data.put("app", mApp);
        data.put("identifier", mIdentifier);
        data.put(key, value);
        UsageRecorder.record(USAGE_TYPE, path, data);
    }
}
