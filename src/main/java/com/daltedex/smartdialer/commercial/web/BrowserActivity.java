/*
 * Shows one web page in an in-app browser: onCreate builds the web view holder, an error widget
 * with retry and settings actions, and a progress bar, then loads the URL from EXTRA_URL. Page
 * callbacks swap between the web view and the error widget, and mReload marks a retry whose
 * finished page should be shown again. Links with tel: open the dialer and non-web schemes go to
 * other apps. Lifecycle calls are forwarded to the holder when it exists.
 */
package com.daltedex.smartdialer.commercial.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.widget.WebErrorWidget;
import com.game.matrix_archer.R;

import java.util.List;

public class BrowserActivity extends TPBaseActivity {

    private static final String TAG = "BrowserActivity_web";

    public static final String EXTRA_URL   = "EXTRA_URL";
    private static final String ABOUT_BLANK = "about:blank";

    /**
     * Left null when building the holder throws in onCreate, so lifecycle and back handling check
     * it first.
     */
    WebViewHolder mWebView;

    private TextView mTitle;
    /**
     * Address loaded at start, defaulting to about:blank when the extra is missing or empty; retry
     * reloads it.
     */
    String          url = "";

    private ProgressAnimator mProgress;
    View mWebError;
    /**
     * Raised by retry and cleared by the next finished page or error; while it is raised,
     * onPageFinished shows the hidden web view again.
     */
    boolean mReload = false;

    /**
     * Answers whether any activity accepts the intent as a default match; a null intent or a
     * lookup that throws yields false.
     */
    public static boolean hasActivityResolver(Intent intent){
        if (intent == null) {
            return false;
        }
        PackageManager manager = ModelManager.getContext().getPackageManager();
        boolean has = false;
        try {
            List<ResolveInfo> resolveInfos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(resolveInfos != null && !resolveInfos.isEmpty()){
                has = true;
            }
        }catch (Throwable e){
            // a failed lookup counts as no resolver
        }

        return has;
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // setFlags replaces rather than adds flags; a new task lets a context that is not an
        // activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Steps back through the page history first, and only when none remains falls back to the
     * superclass behaviour, which leaves the screen.
     */
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.changeStatusBarV1(this, Color.parseColor("#fd495b"), false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_browser);
        findViewById(R.id.funcbar_back).setOnClickListener(new BackClickListener(this));
        mTitle = (TextView) findViewById(com.compat.R.id.text);
        FrameLayout body = (FrameLayout) findViewById(R.id.body);
        // If building or configuring the web view throws, mWebView is nulled and the rest of the
        // screen is still built, but nothing is loaded.
        try {
            mWebView = new WebViewHolder(body);
            mWebView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int newProgress) {
                    mProgress.setProgress(newProgress);
                }

                public void onReceivedTitle(WebView view, String title) {
                    mTitle.setText(title);
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    updateCloseButton();
                }

                // Hides the page and shows the error widget, clearing mReload so that a failed
                // retry leaves the page hidden.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    mWebView.setVisibility(View.GONE);
                    mWebError.setVisibility(View.VISIBLE);
                    mWebView.clearView();
                    mReload = false;
                }

                // Treated like a load error; cancel() stops the load instead of continuing past
                // the certificate problem.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    mWebView.setVisibility(View.GONE);
                    mWebError.setVisibility(View.VISIBLE);
                    mWebView.clearView();
                    mReload = false;

                    handler.cancel();
                }

                public void onPageFinished(WebView view, String url) {
                    // Only a page loaded by retry has its web view made visible here, since only
                    // the error paths hide it.
                    if(mReload){
                        mWebView.setVisibility(View.VISIBLE);
                        mReload = false;
                    }

                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        mTitle.setText(title);
                    }

                    if (!view.getSettings().getLoadsImagesAutomatically())
                        view.getSettings().setLoadsImagesAutomatically(true);

                    updateCloseButton();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true keeps the WebView from loading the address itself; for
                    // example tel:123 opens the dialer with that number filled in, and a failed
                    // start is only logged.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    } else if(url.startsWith("http:") || url.startsWith("https:")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        // Other schemes such as mailto: go to other apps; when none can handle it,
                        // startActivity throws, and the exception is caught and logged.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    }
                }

                private void updateCloseButton() {
                }

            });
        } catch (Exception e) {
            mWebView = null;
        }

        // Created after the clients are set but before loadUrl, so the error callbacks and retry
        // find it set; it starts hidden.
        mWebError = new WebErrorWidget(this, new RetryClickListener(this), new SettingsClickListener(this), true);
        mWebError.setVisibility(View.GONE);
        body.addView(mWebError);

        mProgress = ProgressAnimator.obtain(body,
                                                     new ColorDrawable(getResources().getColor(R.color.highlight_color)));

        url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            url = ABOUT_BLANK;
        }

        if (mWebView != null) {
            mWebView.loadUrl(url);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWebView != null) {
            mWebView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.onStop();
        }
    }

}
