package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, posted to its looper.
 */
public class UiThreadExecutor {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        // The task is always posted, never run inline, even when called on the main thread.
        sHandler.post(runnable);
    }

    public static void execute(Runnable runnable, long delay) {
        sHandler.postDelayed(runnable, delay);
    }
}
