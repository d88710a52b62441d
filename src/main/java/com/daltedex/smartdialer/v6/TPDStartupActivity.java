/*
 * Routes startup by consent: without recorded privacy acceptance it opens LandingPageActivity and
 * finishes; otherwise it marks the landing page as not needed, then opens TPDTabActivity and
 * finishes.
 */
package com.daltedex.smartdialer.v6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

public class TPDStartupActivity extends Activity {
	private static final String TAG = "TPDStartupActivity";

	/**
	 * Despite its name it has a side effect: it starts LandingPageActivity itself when consent is
	 * missing, so the caller only has to finish.
	 */
	private boolean shouldShowLandingPage() {
        if (UserPrivacyManager.getInstance().isHasAccepted()) {
            return false;
        }
        Intent intent = new Intent(TPDStartupActivity.this, LandingPageActivity.class);
        startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Intent intent;
		//判断是不是第一次显示引导页
		if (shouldShowLandingPage()) {
            finish();
            return;
		}else{
            // Consent was given: it is recorded again before opening the main tab.
            PrefEssentialUtil.setKey("need_show_landing_page", false);
            UserPrivacyManager.getInstance().onUserPrivacyAccept();
        }

        intent = new Intent(this, TPDTabActivity.class);
        startActivity(intent);
        finish();
    }
}
