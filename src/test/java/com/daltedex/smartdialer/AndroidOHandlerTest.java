/*
 * Exercises AndroidOHandler and AndroidOAdapter inside the app's own TPApplication under
 * Robolectric, with TestServer started once for the class. Before each test, consent is accepted
 * if it is not yet recorded and the main looper is drained, so the receivers and services that
 * consent sets up are already in place. receivers and services turn the shadow application's
 * bookkeeping into short, ordered strings that tests compare whole. The tests cover receiver
 * registration and teardown, the fallback when a service start is refused, notification channels
 * and the APK install intent.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;

import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.v6.UserPrivacyManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidOHandlerTest {
    /**
     * The application Robolectric built for the current test, assigned again before each test.
     */
    private TPApplication app;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The consent starts the services and receivers (in onCreate once an earlier test accepted). */
    @Before
    public void accept() {
        app = (TPApplication) RuntimeEnvironment.getApplication();
        if (!UserPrivacyManager.getInstance().isHasAccepted()) {
            UserPrivacyManager.getInstance().onUserPrivacyAccept();
        }
        // Drains the main looper so the registrations and service starts posted by the consent
        // have happened before a test inspects them.
        ShadowLooper.idleMainLooper();
    }

    /** The app's receivers (but UserPrivacyManager's) with their actions' last parts. */
    private String receivers() {
        // A TreeMap orders receivers by simple name, and each action list is sorted, so the string
        // does not depend on registration order. The regex keeps what follows the last dot, e.g.
        // android.intent.action.BOOT_COMPLETED becomes BOOT_COMPLETED.
        Map<String, List<String>> actions = new TreeMap<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            Class<?> type = w.getBroadcastReceiver().getClass();
            if (type.getName().startsWith("com.daltedex") && type.getEnclosingClass() != UserPrivacyManager.class) {
                // computeIfAbsent merges every registration of one class into a single list, so a
                // class registered twice would show its actions twice and fail the comparison.
                List<String> list = actions.computeIfAbsent(type.getSimpleName(), k -> new ArrayList<>());
                w.getIntentFilter().actionsIterator().forEachRemaining(a -> list.add(a.replaceAll(".*\\.", "")));
                list.sort(null);
            }
        }
        return actions.toString();
    }

    /** The services started or bound since the last call. */
    private String services() {
        List<String> names = new ArrayList<>();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            // Keeps only the simple class name, e.g. com.daltedex.smartdialer.TService becomes
            // TService.
            names.add(intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        // Clearing makes each call report only what started since the previous call;
        // broadcastStartsRService relies on this by calling services first to discard earlier
        // starts.
        shadowOf(app).clearStartedServices();
        return names.toString();
    }

    @Test
    public void receiversRegisteredAndUnregistered() {
        assertEquals("{AlarmTrigger=[set_up, wake_up], AndroidOHandlerBroadcastReceiver=[ACTION_OPEN_LOCKSCREEN, "
                + "ACTION_OPEN_SCREENLOCK_ACTIVITY, ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY, ADS_SCREEN, CLOSE_SYSTEM_DIALOGS, "
                + "NETWORK_CHANGE], BatteryTrigger=[set_up], BootReceiver=[LOCALE_CHANGED, PACKAGE_ADDED, PACKAGE_REMOVED], "
                + "InternetReceiver=[CONNECTIVITY_CHANGE], LaunchWebViewReceiver=[LAUNCH_DIALER_WEB], "
                + "TServiceAutoStarter=[ACTION_SHUTDOWN, BOOT_COMPLETED, START_SERVICE], UsageAlarmReceiver=[alarm_operation]}",
                receivers());
        // The list keeps start order, so TService must have started before RService.
        assertEquals("[TService, RService]", services()); // bindAllService


        // After onTerminate no app receiver may remain registered, so the map must be empty.
        app.onTerminate();
        assertEquals("{}", receivers());
        AndroidOHandler.getInst().init(app); // Robolectric's teardown calls onTerminate again
    }

    /** TService refused (a background start): the fallback broadcast starts RService and binds TService. */
    @Test
    public void broadcastStartsRService() {
        // This context's startService throws the same exception Android raises for a background
        // start, which forces AndroidOAdapter onto its fallback path.
        ContextWrapper refusing = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service: app is in background");
            }
        };
        // Discards the starts left over from the consent setup, so the assertion below sees only
        // what this call caused.
        services();
        AndroidOAdapter.startService(refusing, new Intent(app, TService.class).setAction("com.daltedex.smartdialer.action.NETWORK_CHANGE"));
        // The fallback broadcast is delivered on the main looper, so nothing is started until the
        // looper is drained.
        ShadowLooper.idleMainLooper();
        assertEquals("[RService, TService]", services());
        assertEquals(3, shadowOf(app).getBoundServiceConnections().size());
    }

    /** notifyNotification posts on its channel, which it creates. */
    @Test
    public void notificationOnItsChannel() {
        NotificationParams params = new NotificationParams();
        params.channelID = "lottery";
        params.channelName = "抽奖";
        params.title = "T";
        params.intent = PendingIntent.getActivity(app, 0, new Intent(app, BrowserActivity.class), PendingIntent.FLAG_IMMUTABLE);
        AndroidOAdapter.notifyNotification(app, params);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("T", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertSame(params.intent, notification.contentIntent);
        // The channel is looked up by the id the notification carries, which shows
        // notifyNotification created it with params.channelName.
        assertEquals("抽奖", manager.getNotificationChannel(notification.getChannelId()).getName());
    }

    /** installApk hands the package installer the file provider's uri; a missing file starts nothing. */
    @Test
    public void installApkGoesThroughTheFileProvider() throws Exception {
        File apk = new File(app.getFilesDir(), "update.apk");
        // The file does not exist yet, so installApk must start no activity.
        AndroidOAdapter.installApk(apk);
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(apk.createNewFile());
        AndroidOAdapter.installApk(apk);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The data must be a content uri from the app's file provider under its files path, not a
        // file uri.
        assertEquals("content://com.game.matrix_archer.fileprovider/files/update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Without the read-grant flag, the installer could not open the content uri it is handed.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
