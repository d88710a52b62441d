package com.daltedex.ads.platform;

import java.util.Map;

/**
 * What the ad platforms ask of the app: identities for ad requests and a way to record their stats.
 */
public interface Options {
    /**
     * Token, oaid, channel and unique identifier are the init parameters NagaInitHelper sends.
     */
    String getOaid();

    String getToken();

    String getPhoneNumber();

    String getUniqueIdentifier();

    String getAppChannel();

    void record(String type, String id, Map<String, Object> values);
}
