/*
 * Checks the uncaught-exception handler by crashing a named thread and reading what the crash left
 * behind. The test first asserts that CrashReportManager's instance is the default handler and
 * mounts external storage. It then waits for the thread to die and inspects the preferences flag,
 * the stored log text and the .crashlog file.
 */
package com.daltedex.smartdialer.appkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.utils.debug.TCrash;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A crash on any thread is kept by the handler TPApplication.onCreate installs: in prefs and as a
 * file on external storage. One test only: the handler is installed once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportManagerTest {

    @BeforeClass
    public static void startServer() {
        standin.TestServer.start();
    }

    @Test
    public void crashIsKeptInPrefsAndOnExternalStorage() throws Exception {
        assertSame(CrashReportManager.getInst(), Thread.getDefaultUncaughtExceptionHandler());
        // Storage is mounted before the crash, since the file on external storage is part of what
        // is checked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom", new IOException("disk"));
        }, "crasher");
        thread.start();
        // The uncaught handler runs on the dying thread before it ends, so once join returns its
        // writes are done.
        thread.join();

        assertTrue(PrefUtil.getKeyBoolean(TCrash.HAS_CRASH_KEY, false));
        String log = PrefUtil.getKeyString(TCrash.CRASH_LOG_KEY, "");
        // The log has the thread name, a blank line, then the trace; the cause must follow after
        // its own blank line.
        assertTrue(log, log.contains("Name = crasher\n\njava.lang.IllegalStateException: boom\n"));
        assertTrue(log, log.contains("\n\njava.io.IOException: disk\n"));
        File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".crashlog"));
        // One crash must produce exactly one .crashlog file.
        assertEquals(1, files.length);
        String file = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        // The file must record the messages of both the exception and its cause.
        assertTrue(file, file.contains("Message: boom") && file.contains("Message: disk"));
    }
}
