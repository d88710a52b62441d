package com.daltedex.dialer.base.activity;

import android.app.Activity;

/**
 * Base of the lottery screens. A plain Activity, not the support library's AppCompatActivity,
 * which needs the arch lifecycle libraries.
 */
public class BaseAppCompatActivity extends Activity {
}
