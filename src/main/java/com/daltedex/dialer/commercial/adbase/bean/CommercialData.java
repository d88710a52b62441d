package com.daltedex.dialer.commercial.adbase.bean;

import java.util.List;

/**
 * The Davinci ad server's answer.
 */
public class CommercialData {
    /**
     * Null when the answer has no ads field; DavinciAdHttpHelper then returns an empty list.
     */
    public List<AdData> ads;

    public static class AdData {
        public String title;
        public String desc;
        public String brand;
        public String material;
        /**
         * The Davinci source, matched against the priority slot's src.
         */
        public String source;
        public String clkUrl;
        /**
         * 0 no deep link, 1 deep link only, 2 deep link then the click url.
         */
        public int deepLinkAct;
        public String deepLinkUri;
        public String deepLinkPkg;
        /**
         * Report urls of exposure, click and deep link.
         */
        public List<String> edUrls;
        /**
         * Any of the three lists may be null, and sending it then reports nothing.
         */
        public List<String> clkUrls;
        public List<String> dpUrls;
    }
}
