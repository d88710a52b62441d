package com.daltedex.dialer.commercial.model;

/**
 * The control server's answer for one tu: the placements to ask (dataId) and the order their ads
 * are returned in (adPlatformPriority), with the display extras of the tu.
 */
public class ControlServerData {
    public int tu;
    /**
     * The presenter sends expid with every exposure stat.
     */
    public int expid;
    /**
     * At most this many ads are returned when positive.
     */
    public int ad_number;
    public int badge_number;
    public int button_style;
    public String button_text;
    public int has_lp_re;
    public int lp_re_interval;
    /**
     * Either array is null when missing from the JSON; getDavinciAd treats a null dataId as having
     * no placements.
     */
    public DataId[] dataId;
    public Priority[] adPlatformPriority;

    public static class DataId {
        public int adPlatformId;
        public String placementId;
        /**
         * "reward", "unified", "fullscreen", "draw", "express", "interstitial", ...
         */
        public String style;
        /**
         * Naga line items of this placement.
         */
        public String[] liids;
    }

    public static class Priority {
        public int adPlatformId;
        public String placementId;
        /**
         * Naga line item of this slot.
         */
        public String liid;
        /**
         * Davinci source of this slot.
         */
        public String src;
    }
}
