package com.daltedex.dialer.commercial.adbase.bean;

/**
 * The placement AdEx holds, which is always null.
 */
public class Placement {
}
