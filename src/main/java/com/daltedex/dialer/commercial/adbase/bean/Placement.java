package com.daltedex.dialer.commercial.adbase.bean;

/**
 * A placement with a cap on how many times a day its ads may be shown.
 */
public class Placement {
    public String placementId;
    public int maxExposePerDay;
}
