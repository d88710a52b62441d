/* Stand-in for the Naga ad SDK's BrowserActivity (not served by any registry): the landing page a clicked Naga ad opens. */
package com.daltedex.ads.naga.browser;

import android.app.Activity;

public class BrowserActivity extends Activity {
}
