/*
 * Drives BrowserActivity and its subclass TouchLifePageActivity under Robolectric. The tests check
 * which URL the web view loads, how the chrome and web view clients switch the body between page,
 * error widget and progress bar, and how back and link taps behave. Each test builds a fully
 * set-up activity with open and reaches the body's children by index through body, so the tests
 * rely on the layout keeping that child order under R.id.body. Client callbacks are called
 * directly on the clients the shadow web view holds, without any real page load.
 */
package com.daltedex.smartdialer.commercial.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltedex.smartdialer.touchlife.TouchLifePageActivity;
import com.game.matrix_archer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;

import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * Compared with getLastLoadedUrl in every test, so the activity must pass this string to
     * loadUrl unchanged.
     */
    private static final String URL = "https://api.service.example/page/policy.html";

    @BeforeClass
    public static void server() {
        // Started once for the class; the returned server is not kept because no test here changes
        // its settings.
        TestServer.start();
    }

    private static BrowserActivity open(Class<? extends BrowserActivity> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the web view has already
        // been given its first URL when the test reads it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 0: the web view, 1: the error widget, 2: the progress bar. */
    private static View body(BrowserActivity activity, int i) {
        // The cast needs R.id.body to be a container; getChildAt gives null for an index past the
        // last child, and the callers' casts and calls then fail.
        return ((ViewGroup) activity.findViewById(R.id.body)).getChildAt(i);
    }

    @Test
    public void opensUrlAndShowsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application records the intent instead of launching it, and the next line
        // replays that intent, so the test checks what startWithUrl puts into it.
        BrowserActivity.startWithUrl(app, URL);
        BrowserActivity activity = open(BrowserActivity.class, shadowOf(app).getNextStartedActivity());
        WebView web = (WebView) body(activity, 0);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // A progress of 40, short of complete, must leave the progress bar (child 2) showing.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, body(activity, 2).getVisibility());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策");
        // The page title ends up in the title bar's text view, which comes from the com.compat
        // resources and not from the app's own R.
        assertEquals("隐私政策", ((TextView) activity.findViewById(com.compat.R.id.text)).getText().toString());

        // an ad's page takes EXTRA_URL_STRING; no url at all loads about:blank
        Intent ad = new Intent(app, TouchLifePageActivity.class).putExtra("EXTRA_URL_STRING", URL);
        assertEquals(URL, shadowOf((WebView) body(open(TouchLifePageActivity.class, ad), 0)).getLastLoadedUrl());
        assertEquals("about:blank", shadowOf((WebView) body(open(BrowserActivity.class, new Intent()), 0)).getLastLoadedUrl());
    }

    /** Also before the consent (the landing page's links open the browser), settings open only when resolvable. */
    @Test
    public void errorRetryAndSettings() {
        BrowserActivity activity = open(BrowserActivity.class, new Intent().putExtra(BrowserActivity.EXTRA_URL, URL));
        WebView web = (WebView) body(activity, 0);
        ViewGroup error = (ViewGroup) body(activity, 1);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; any such load error must hide the page and show
        // the error widget.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        web.loadUrl("about:blank"); // so that the retry's load is seen
        // Retry reloads URL and hides both the error widget and the page until onPageFinished,
        // below, shows the page again.
        error.getChildAt(1).performClick(); // retry
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        client.onPageFinished(web, URL);
        assertEquals(View.VISIBLE, web.getVisibility());

        // An SSL error leads to the same page-hidden, error-shown state as a load error.
        client.onReceivedSslError(web, new SslErrorHandler(), null); // cancels it
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        error.getChildAt(2).performClick(); // settings
        // With no activity resolving ACTION_SETTINGS the click starts nothing; once a resolver is
        // registered for that intent, the same click starts it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS),
                ShadowResolveInfo.newResolveInfo("Settings", "com.android.settings"));
        error.getChildAt(2).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Back (button, then key) walks the history, then closes; tel: opens the dialer, other schemes ACTION_VIEW. */
    @Test
    public void backWithHistoryAndLinks() {
        BrowserActivity activity = open(BrowserActivity.class, new Intent().putExtra(BrowserActivity.EXTRA_URL, URL));
        WebView web = (WebView) body(activity, 0);
        // Two history entries make canGoBack true exactly once, so the first back goes back and
        // the second finds no history.
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory(URL + "#2");
        activity.findViewById(R.id.funcbar_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The down and up pair counts as one back key; the goBack count stays at 1, which shows
        // the key closed the activity instead of going back.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(activity.isFinishing());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A web URL stays in the web view (false). tel: and other schemes are taken over (true),
        // and each starts an activity whose action is checked next.
        assertFalse(client.shouldOverrideUrlLoading(web, URL));
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
