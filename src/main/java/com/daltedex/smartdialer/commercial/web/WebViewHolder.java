/*
 * Owns one WebView created in the container's context, with JavaScript on, filling the container.
 * The holder forwards client, visibility, navigation and lifecycle calls to that WebView.
 * onDestroy detaches and destroys it, after which the holder's WebView can no longer be used.
 */
package com.daltedex.smartdialer.commercial.web;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A WebView put into the given container; the browser talks to it through these calls.
 */
public class WebViewHolder {
    private final WebView mWebView;

    public WebViewHolder(FrameLayout container) {
        mWebView = new WebView(container.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Added as the container's last child, so it draws over the container's earlier children.
        container.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    public void setVisibility(int visibility) {
        mWebView.setVisibility(visibility);
    }

    public void clearView() {
        mWebView.clearView();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    /**
     * A WebView has nothing to do on start or stop; pause and resume carry its lifecycle.
     */
    public void onStart() {
    }

    public void onResume() {
        // Passes the host's resume on, so the WebView resumes the processing that onPause stopped.
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
    }
}
