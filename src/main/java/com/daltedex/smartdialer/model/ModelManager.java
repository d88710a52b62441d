package com.daltedex.smartdialer.model;

import android.content.Context;
import android.webkit.WebSettings;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.pref.PrefKeys;

/**
 * Holds the application context for the app's models and sets up their environment.
 */
public class ModelManager {
    private static Context sContext;

    public static void initialize(Context context) {
        // Keeps the application context, not the one passed in, so the static field never holds an
        // activity.
        sContext = context.getApplicationContext();
    }

    /**
     * Before the consent's initialize (the landing page's links already open the browser) this is
     * the application's context.
     */
    public static Context getContext() {
        // Falls back while initialize has not yet run.
        return sContext != null ? sContext : TPApplication.getAppContext();
    }

    /**
     * Stores the WebView's user agent, which the network layer sends.
     */
    public static void setupEnvironment(Context context) {
        // Read on every call and overwrites any stored user agent.
        PrefUtil.setKey(PrefKeys.WEBVIEW_USER_AGENT, WebSettings.getDefaultUserAgent(context));
    }
}
