/*
 * Holds eight icon typeface constants, four plain and four marked V6; since all share one value,
 * choosing between them changes nothing on screen.
 */
package com.daltedex.dialer.base.ui;

import android.graphics.Typeface;

/**
 * The icon typefaces. Each is the default typeface.
 */
public class TouchPalTypeface {
    public static final Typeface ICON1 = Typeface.DEFAULT;
    public static final Typeface ICON2 = Typeface.DEFAULT;
    public static final Typeface ICON3 = Typeface.DEFAULT;
    public static final Typeface ICON4 = Typeface.DEFAULT;
    public static final Typeface ICON1_V6 = Typeface.DEFAULT;
    public static final Typeface ICON2_V6 = Typeface.DEFAULT;
    public static final Typeface ICON3_V6 = Typeface.DEFAULT;
    public static final Typeface ICON4_V6 = Typeface.DEFAULT;
}
