/*
 * Checks that the app records foreground and background transitions of TPDTabActivity, using
 * SecondLaunchTest.Relaunched so that consent is already stored. foreground reads the app_status
 * preference, and keepRecord looks for the app_keep_forground_active record among the usage posts
 * the server received. The test moves the activity through its lifecycle and waits on both
 * sources.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;
import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = SecondLaunchTest.Relaunched.class)
public class AppStateTracerTest {
    /**
     * Kept so the test can read the usage posts the app sent to the server.
     */
    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = TestServer.start();
    }

    private static boolean foreground() {
        return PrefEssentialUtil.getKeyBoolean("app_status", false);
    }

    private static String keepRecord() {
        // The first matching post, or null until one has arrived.
        return sServer.usagePosts().stream().filter(p -> p.contains("app_keep_forground_active"))
                .findFirst().orElse(null);
    }

    /** Foreground on resume; a pause and resume inside a second stays foreground; a longer absence is background. */
    @Test
    public void foregroundAndBackgroundAreRecorded() throws Exception {
        long start = System.currentTimeMillis();
        ActivityController<TPDTabActivity> game = Robolectric.buildActivity(TPDTabActivity.class).setup();
        // Entering the foreground is recorded asynchronously, so it is awaited rather than
        // asserted at once.
        FirstLaunchTest.await(AppStateTracerTest::foreground);

        game.pause().resume();
        // Sleeping 1.5 s after a quick pause and resume checks that the brief pause did not turn
        // into background once a second had passed.
        Thread.sleep(1500);
        assertTrue(foreground());

        game.pause().stop();
        FirstLaunchTest.await(() -> !foreground() && keepRecord() != null);
        // The whole test's wall-clock seconds form an upper bound on the reported time; e.g. 4.7 s
        // elapsed gives 4, so a reported 5 would fail.
        long seconds = (System.currentTimeMillis() - start) / 1000;
        Matcher second = Pattern.compile(
                "\"path\":\"app_keep_forground_active\",\"value\":\\{[^}]*\"second\":(\\d+)").matcher(keepRecord());
        assertTrue(second.find());
        // The seconds from entering the foreground to entering the background.
        assertTrue(Integer.parseInt(second.group(1)) >= 1 && Integer.parseInt(second.group(1)) <= seconds);
    }
}
