package com.daltedex.smartdialer;

import android.app.Activity;

/**
 * Base of the app's own plain activities.
 */
public class TPBaseActivity extends Activity {
}
