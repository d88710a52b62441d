/*
 * Runs the app in the state a first launch's agreement leaves behind. Relaunched writes the
 * consent preferences before TPApplication.onCreate runs, and Remote also makes the current
 * process look like the :remote one. The first test checks that startup skips the landing page and
 * that the consent listener's setup still happens. The second checks that the remote process sees
 * the stored consent but binds no services.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Process;

import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.smartdialer.v6.UserPrivacyManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = SecondLaunchTest.Relaunched.class)
public class SecondLaunchTest {

    /** The app as a first launch's agreeing left it: the consent is stored before TPApplication starts. */
    public static class Relaunched extends TPApplication {
        @Override
        public void onCreate() {
            // commit writes synchronously, so both values are stored before super.onCreate runs.
            getSharedPreferences("essential_pref", MODE_PRIVATE).edit()
                    .putBoolean("need_show_landing_page", false)
                    .putBoolean("KEY_HAS_USER_PRIVACY_ACCEPTED", true).commit();
            super.onCreate();
        }
    }

    /** The same in the remote process, which shares the app's consent but not its main-process setup. */
    public static class Remote extends Relaunched {
        @Override
        public void onCreate() {
            // The shadow ActivityManager then lists a single process, named with the :remote
            // suffix and holding this pid, so a lookup of the current process by pid finds the
            // remote name.
            shadowOf(getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                    new ActivityManager.RunningAppProcessInfo(getPackageName() + ":remote", Process.myPid(), null)));
            // The process list has to be set before super.onCreate, which runs Relaunched's
            // preference writes and then the app's own startup.
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void secondLaunchGoesStraightToTheGame() throws Exception {
        Activity startup = Robolectric.buildActivity(TPDStartupActivity.class).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startup.isFinishing());
        // With consent already stored, startup must still lead to everything the consent listener
        // sets up.
        FirstLaunchTest.assertListenerRan();
    }

    @Test
    @Config(application = Remote.class)
    public void remoteProcessLeavesTheMainSetup() {
        ShadowLooper.idleMainLooper();
        assertTrue(UserPrivacyManager.getInstance().isHasAccepted());
        // No bound connections shows the main process's service binding did not run in this
        // process.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }
}
