package com.daltedex.dialer.base.baseutil.net;

/**
 * Settings for the Looop connection; the app gives none (BaseUtil.IAdapter.getLooopConfig answers
 * null), so it carries nothing.
 */
public class LooopRequestConfig {
}
