/*
 * Walks a new user's first launch through the startup and landing screens, and supplies two
 * helpers used by other test classes. await polls a condition while draining the main looper, and
 * assertListenerRan checks what accepting consent sets up. launch requires that TPDStartupActivity
 * starts LandingPageActivity and finishes, then builds the landing page from that same intent. The
 * main test declines, relaunches, checks the links, agrees and starts again, in that order,
 * because each step depends on the preference and consent state the one before left.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.daltedex.ads.platform.Platforms;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.debug.MonitorHandler;
import com.daltedex.smartdialer.v6.LandingPageActivity;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.smartdialer.v6.UserPrivacyManager;
import com.game.matrix_archer.R;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** Waits up to 10 s for background work (executors, OkHttp, Bugly) to bring the condition. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. The condition is tested before each round, so a
        // condition that is already true returns without waiting.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Checks once more, so the test fails here if time ran out.
        assertTrue(condition.getAsBoolean());
    }

    private static LandingPageActivity launch() {
        Activity startup = Robolectric.buildActivity(TPDStartupActivity.class).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        // The intent is checked and then reused, so the landing page receives whatever extras the
        // startup activity gave it.
        assertEquals(LandingPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startup.isFinishing());
        return Robolectric.buildActivity(LandingPageActivity.class, next).setup().get();
    }

    /** A new user declines, opens the app again, follows both links and agrees. */
    @Test
    public void firstLaunchThroughAgreeing() throws Exception {
        // The consent receiver is registered not exported, as Android 14 requires for targetSdk 34.
        Context app = RuntimeEnvironment.getApplication();
        String action = app.getPackageName() + ".userPrivacyChanged";
        // The receiver must be registered for the package's userPrivacyChanged action with exactly
        // the RECEIVER_NOT_EXPORTED flag.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(w ->
                w.intentFilter.hasAction(action) && w.flags == Context.RECEIVER_NOT_EXPORTED));

        LandingPageActivity landing = launch();
        landing.findViewById(R.id.no_agree).performClick();
        // Declining finishes the landing page, starts nothing and leaves consent unset.
        assertTrue(landing.isFinishing());
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertFalse(UserPrivacyManager.getInstance().isHasAccepted());

        PrefUtil.setKey("install_type", 2);   // opens it again after an upgrade: still asked
        landing = launch();
        assertFalse(UserPrivacyManager.getInstance().isHasAccepted());
        Spanned text = (Spanned) ((TextView) landing.findViewById(R.id.content)).getText();
        assertEquals(landing.getString(R.string.first_dialog_content), text.toString());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The two spans must cover these ranges, end exclusive, in this order: 43 to 47 spans four
        // characters. The first link must open url_agreement and the second url_policy.
        int[][] ranges = {{43, 47}, {48, 52}};
        int[] urls = {R.string.url_agreement, R.string.url_policy};
        for (int i = 0; i < 2; i++) {
            assertEquals(ranges[i][0], text.getSpanStart(links[i]));
            assertEquals(ranges[i][1], text.getSpanEnd(links[i]));
            // Clicking a link must start BrowserActivity with that link's url in EXTRA_URL.
            links[i].onClick(landing.findViewById(R.id.content));
            Intent browser = shadowOf(landing).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertEquals(landing.getString(urls[i]), browser.getStringExtra(BrowserActivity.EXTRA_URL));
        }

        landing.findViewById(R.id.btn).performClick();
        ShadowLooper.idleMainLooper();   // delivers the privacy broadcast
        Intent tab = shadowOf(landing).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), tab.getComponent().getClassName());
        // Agreeing stores the two essential-pref keys that SecondLaunchTest.Relaunched writes to
        // recreate this state.
        assertFalse(PrefEssentialUtil.getKeyBoolean("need_show_landing_page", true));
        assertTrue(PrefEssentialUtil.getKeyBoolean("KEY_HAS_USER_PRIVACY_ACCEPTED", false));
        assertTrue(UserPrivacyManager.getInstance().isHasAccepted());
        assertListenerRan();

        // opening the app again goes straight to the game and sets it up no second time
        Activity again = Robolectric.buildActivity(TPDStartupActivity.class).setup().get();
        assertEquals(TPDTabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        // Exactly one AndroidOHandlerBroadcastReceiver after the second start shows the setup ran
        // only once.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof AndroidOHandler.AndroidOHandlerBroadcastReceiver).count());
    }

    /** What TPApplication's consent listener starts reaches its effect. */
    static void assertListenerRan() throws InterruptedException {
        // Monitor initialisation and the ad platforms for ids 107 and 101 are checked at once; the
        // remaining effects come from background work and are awaited.
        assertTrue(MonitorHandler.getInst().hasInitialized());
        assertTrue(Platforms.obtain(107) != null && Platforms.obtain(101) != null);
        await(() -> "YOUR_BUGLY_APP_ID".equals(CrashReport.getAppID()));
        await(() -> !AccountUtil.getAuthToken().isEmpty());   // Activator, over the server
        await(AdGateUtil::isAdOpen);
        await(() -> PrefUtil.getKeyInt(PrefKeys.SERVER_AD_DURATION, 0) == 30);   // over HTTPS
    }
}
