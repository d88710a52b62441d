/* Stand-in for the Toutiao (Pangle) ad SDK's TTVideoLandingPageActivity (not served by any registry): the landing page a clicked ad opens. */
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTVideoLandingPageActivity extends Activity {
}
