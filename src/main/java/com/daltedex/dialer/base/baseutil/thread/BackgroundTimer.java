package com.daltedex.dialer.base.baseutil.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One timer thread for repeating background tasks; a task stops by its own cancel().
 */
public class BackgroundTimer {
    private static final Timer sTimer = new Timer("background-timer", true);

    public static void schedule(TimerTask task, long delay, long period) {
        // Tasks repeat with a fixed delay on one thread, so a slow task holds back every other.
        sTimer.schedule(task, delay, period);
    }
}
