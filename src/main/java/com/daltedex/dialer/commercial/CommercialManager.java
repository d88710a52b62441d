package com.daltedex.dialer.commercial;

/**
 * Holds the app's wrapper for the commercial library; load it before any ad is asked for.
 */
public class CommercialManager {
    public static AbsCommercialWrapper CommercialWrapper;

    /**
     * Replaces any earlier wrapper; requests read the static field at the time they run.
     */
    public static void load(AbsCommercialWrapper wrapper) {
        CommercialWrapper = wrapper;
    }
}
