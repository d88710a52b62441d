/*
 * Checks the Printer that the app puts on the main Looper after privacy consent. Fed the
 * framework's dispatch lines, it commits pending preference writes, numbers TLog lines by message
 * and logs each message's lag. Pausing the monitor removes that printer only after a delay, and
 * resuming puts the same one back.
 */
package com.daltedex.smartdialer.utils.debug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Printer;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.v6.UserPrivacyManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorHandlerTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Looper keeps its Printer in the private mLogging field and has no getter, so this reads the
     * field by reflection; null means no printer is set.
     */
    private static Printer printer() throws Exception {
        Field logging = Looper.class.getDeclaredField("mLogging");
        logging.setAccessible(true);
        return (Printer) logging.get(Looper.getMainLooper());
    }

    /**
     * Gives the message of the newest Robolectric log entry; with no entries the get throws.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        return logs.get(logs.size() - 1).msg;
    }

    /** Robolectric's looper does not call its Printer, so the test feeds it the framework's lines. */
    @Test
    public void monitorSeesMainLooperMessages() throws Exception {
        // Consent comes first, and idling runs any work it posted to the main looper before the
        // printer is read.
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        ShadowLooper.idleMainLooper();
        Printer printer = printer();
        assertNotNull(printer);

        // These strings follow the form of the lines the framework Looper prints before and after
        // each dispatch.
        String start = ">>>>> Dispatching to Handler (android.os.Handler) {1} null: 0";
        String end = "<<<<< Finished to Handler (android.os.Handler) {1} null";
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
        // The write stays pending, so the key is missing from the file until a dispatch start is
        // printed.
        PrefUtil.setKey("h9_probe", true);
        assertFalse(prefs.contains("h9_probe"));
        printer.println(start);
        assertTrue(prefs.contains("h9_probe")); // the pending writes follow each message
        TLog.i("probe", "x");
        // TLog lines written inside a message carry that message's count in brackets, and the next
        // start raises it from 1 to 2.
        assertTrue(lastLog(), lastLog().contains("[1] x"));
        printer.println(end);
        printer.println(start);
        TLog.i("probe", "x");
        assertTrue(lastLog(), lastLog().contains("[2] x"));
        // Moving the clock 150 ms between start and end makes message 2 end with "lag 150 ms".
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        printer.println(end);
        assertTrue(lastLog(), lastLog().contains("msg 2 lag 150 ms"));

        // After pause the printer is still set at 9 s and gone by 10 s.
        MonitorHandler.getInst().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertSame(printer, printer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(printer());
        MonitorHandler.getInst().resume();
        assertSame(printer, printer());
    }
}
