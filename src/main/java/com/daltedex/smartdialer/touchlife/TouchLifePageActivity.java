package com.daltedex.smartdialer.touchlife;

import android.os.Bundle;

import com.daltedex.smartdialer.commercial.web.BrowserActivity;

/**
 * An ad's page: the in-app browser on the url given in EXTRA_URL_STRING.
 */
public class TouchLifePageActivity extends BrowserActivity {
    private static final String EXTRA_URL_STRING = "EXTRA_URL_STRING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Copied before super.onCreate so the url is in the intent when BrowserActivity sets up; a
        // missing extra puts null.
        getIntent().putExtra(EXTRA_URL, getIntent().getStringExtra(EXTRA_URL_STRING));
        super.onCreate(savedInstanceState);
    }
}
