/* Stand-in for the GDT (Tencent) ad SDK's ADActivity (not served by any registry): the landing page a clicked ad opens. */
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
