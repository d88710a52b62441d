/*
 * Keeps the adapter given to init in one static field. Library code reaches the app context,
 * channel code, debug flags and network settings through it. init must run before getAdapter is
 * used or getAppContext is called, since the field is null until then. A second init replaces the
 * adapter.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import java.util.ArrayList;

/**
 * Holds what the app tells the base library about itself, through the adapter it passes to init.
 */
public class BaseUtil {
    private static IAdapter sAdapter;

    public interface IAdapter {
        Context getAppContext();

        String getChannelCode();

        boolean isDebugServer();

        boolean isDebugMode();

        boolean isStrictDebugMode();

        LooopRequestConfig getLooopConfig();

        String getSimPhoneNumber();

        ArrayList<String> getWS2ProxyAddress();

        String getLoginSecret();

        RequestConfig.RequestConfigBuilder getRequestConfigBuilder();
    }

    public static void init(IAdapter adapter) {
        sAdapter = adapter;
    }

    public static IAdapter getAdapter() {
        return sAdapter;
    }

    /**
     * Asks the adapter each time rather than caching the context here.
     */
    public static Context getAppContext() {
        return sAdapter.getAppContext();
    }
}
