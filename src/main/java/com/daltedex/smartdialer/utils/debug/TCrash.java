/*
 * Turns a crash into text and stores it in two ways. saveCrashStackToPref formats the thread and
 * the throwable's cause chain with parseCrashContentToString. It stores a crash flag and that text
 * in preferences, resets the crash timer key to 0 and records the text as a stat.
 * saveCrashStackToSD writes its own format to an external-storage file named by the timestamp and
 * reports whether the whole write and close succeeded.
 */
package com.daltedex.smartdialer.utils.debug;

import android.os.Environment;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.usage.StatRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class TCrash {


    public static final String HAS_CRASH_KEY = "touchpal_hascrash";
    public static final String CRASH_LOG_KEY = "touchpal_crashlog";
    public static final String CRASH_TIMER_START_POINT = "crash_timer_start_point";

    /**
     * A null thread or throwable writes nothing, so no flag is set and the timer key keeps its old
     * value.
     */
    public static void saveCrashStackToPref(Thread thread, Throwable throwable, long ts) {
        if(thread == null || throwable == null){
            return;
        }
        String crashLog = parseCrashContentToString(thread, throwable, ts);
        PrefUtil.setKey(HAS_CRASH_KEY, true);
        PrefUtil.setKey(CRASH_LOG_KEY, crashLog);
        PrefUtil.setKey(CRASH_TIMER_START_POINT, 0L);
        StatRecorder.record("path_crash", "crash_message", crashLog);
    }


    /**
     * Writes a timestamp line, a thread id and name line, then one block per throwable in the
     * cause chain. Each block has its toString line, one line per non-null frame and a blank line.
     * A RuntimeException caused by an IOException gives two blocks, outer first. Null arguments
     * give an empty string.
     */
    static String parseCrashContentToString(Thread thread, Throwable throwable, long ts){
        if(thread == null || throwable == null){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("TimeStamp = " + ts + "\n\n");
        sb.append("Thread: Id = " + thread.getId() + ". Name = " + thread.getName() + "\n\n");
        Throwable ex = throwable;
        for (; ex != null; ex = ex.getCause()) {
            sb.append(ex.toString() + "\n");
            for (StackTraceElement stackElement : ex.getStackTrace()) {
                if (stackElement != null) {
                    sb.append(stackElement.toString() + "\n");
                }
            }
            sb.append("\n");
        }
        return sb.toString();
    }




    /**
     * Returns false without writing when external storage is not reported as mounted, and also
     * when the file cannot be opened or the writer rejects UTF-8. A null thread only drops the
     * thread line, and a null throwable leaves just the timestamp header.
     */
    public static boolean saveCrashStackToSD(Thread thread, Throwable throwable, long ts) {
        if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File saveFile = new File(sdCardDir, "TouchPal_" + ts + ".crashlog");
            OutputStreamWriter writer;
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(saveFile);
                writer = new OutputStreamWriter(fos, "UTF-8");
                boolean written = false;
                try {

                    writer.write("TimeStamp = " + ts + "\n\n");
                    if (null != thread) {
                        writer.write("Thread: Id = " + thread.getId()
                                + ". Name = " + thread.getName() + "\n\n");
                    }

                    Throwable ex = throwable;
                    for (; null != ex; ex = ex.getCause()) {
                        // Unlike the preference format, each link of the chain writes its cause
                        // and message instead of toString, and its frames are written back to
                        // back.
                        writer.write("Cause: " + ex.getCause() + "\n\n");
                        writer.write("Message: " + ex.getMessage() + "\n\n");
                        for (StackTraceElement stackElement : ex.getStackTrace()) {
                            if (null != stackElement) {
                                writer.write(stackElement.toString());
                            }
                        }
                    }
                    written = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        writer.close();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed close counts as a failed save
                        return false;
                    }
                }
                // True only when every write finished and both streams closed. An IOException
                // during writing leaves written false.
                return written;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
