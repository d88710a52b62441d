package com.daltedex.base.tplog;

import android.content.Context;
import android.util.Log;

/**
 * Logging to Android's log. Each line carries the id of the main-looper message it was written
 * in, and a message with arguments is a String.format pattern.
 */
public class TLog {
    /**
     * Replaced whole by initialize. Until then the defaults let every level through to the
     * console.
     */
    private static Config sConfig = new Config();
    /**
     * Volatile because the main looper sets it while other threads read it for their lines.
     */
    private static volatile long sMsgId;

    /**
     * Console settings. The file settings are accepted for the callers' sake and ignored: lines go
     * to the console only.
     */
    public static class Config {
        private int mConsoleLogLevel = Log.VERBOSE;
        private int mConsoleLogLevelMin = Log.VERBOSE;
        private String mConsoleUnifiedTag;

        public Config setConsoleLogLevel(int level) {
            mConsoleLogLevel = level;
            return this;
        }

        /**
         * A floor under the console level: lines below either one are dropped.
         */
        public Config setConsoleLogLevelMin(int level) {
            mConsoleLogLevelMin = level;
            return this;
        }

        /**
         * All lines go out under this tag, the caller's tag moving into the message.
         */
        public Config setConsoleUnifiedTag(String tag) {
            mConsoleUnifiedTag = tag;
            return this;
        }

        public Config setFileLogLevel(int level) {
            return this;
        }

        public Config setFileLogLevelMin(int level) {
            return this;
        }

        public Config setFileMaxSize(int megaBytes) {
            return this;
        }

        public Config setEnableTinyFormat(int format) {
            return this;
        }

        public Config setFilePath(String path) {
            return this;
        }
    }

    public static Config createConfig() {
        return new Config();
    }

    public static void initialize(Context context, Config config) {
        sConfig = config;
    }

    /**
     * Called at the start of each main-looper message (see LooperMonitor).
     */
    public static void updateMsgId(long msgId) {
        sMsgId = msgId;
    }

    public static void print(int level, String tag, String msg) {
        // The stricter of the two levels wins. With the console level at INFO and the floor at
        // DEBUG, DEBUG lines are dropped and INFO ones pass.
        if (level < Math.max(sConfig.mConsoleLogLevel, sConfig.mConsoleLogLevelMin)) {
            return;
        }
        // A line "hello" written during message 42 goes out as "[42] hello".
        String line = "[" + sMsgId + "] " + msg;
        if (sConfig.mConsoleUnifiedTag != null) {
            // With the unified tag "App", a line tagged "Net" goes out under "App" as "Net: [42]
            // hello".
            Log.println(level, sConfig.mConsoleUnifiedTag, tag + ": " + line);
        } else {
            Log.println(level, tag, line);
        }
    }

    private static String format(String msg, Object... args) {
        // Without arguments the message is taken literally, so a '%' in a plain message cannot
        // make String.format throw.
        return args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        print(Log.INFO, tag, format(msg, args));
    }

    public static void i(Class<?> cls, String msg, Object... args) {
        i(cls.getSimpleName(), msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        print(Log.WARN, tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, format(msg, args));
    }

    public static void e(Class<?> cls, String msg, Object... args) {
        e(cls.getSimpleName(), msg, args);
    }

    public static void printStackTrace(Throwable t) {
        print(Log.ERROR, "TLog", Log.getStackTraceString(t));
    }
}
