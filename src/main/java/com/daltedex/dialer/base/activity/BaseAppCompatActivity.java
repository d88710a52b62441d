package com.daltedex.dialer.base.activity;

import android.app.Activity;

/**
 * Base of the lottery screens. A plain Activity: the support library's AppCompatActivity needs
 * the arch lifecycle libraries, which this build does not have.
 */
public class BaseAppCompatActivity extends Activity {
}
