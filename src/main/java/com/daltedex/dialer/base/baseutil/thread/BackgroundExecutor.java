package com.daltedex.dialer.base.baseutil.thread;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on background threads after an optional delay. Tasks that name the same serial run
 * one at a time: when one ends, the first due one in submission order starts; tasks that name an
 * id can be cancelled by it.
 */
public class BackgroundExecutor {
    public enum ThreadType { IO }

    private static final AtomicInteger sThreadCount = new AtomicInteger();
    /**
     * Four threads run both the delay callbacks and the tasks, so at most four tasks run at once.
     * Daemon threads do not keep the process alive.
     */
    private static final ScheduledExecutorService sExecutor = new ScheduledThreadPoolExecutor(4, runnable -> {
        Thread thread = new Thread(runnable, "background-" + sThreadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Tasks waiting for their delay or their serial, and running ones; guarded by itself.
     */
    private static final List<Task> sTasks = new ArrayList<>();

    private static class Task {
        final Runnable runnable;
        final String id;
        final String serial;
        boolean due;
        boolean started;
        Future<?> future;

        Task(Runnable runnable, String id, String serial) {
            this.runnable = runnable;
            this.id = id;
            this.serial = serial;
        }
    }

    public static void execute(Runnable runnable, long delay, ThreadType type) {
        execute(runnable, null, delay, null, type);
    }

    public static void execute(Runnable runnable, String id, String serial, ThreadType type) {
        execute(runnable, id, 0, serial, type);
    }

    public static void execute(Runnable runnable, String id, long delay, String serial, ThreadType type) {
        final Task task = new Task(runnable, id, serial);
        synchronized (sTasks) {
            // The task is added and scheduled under the lock, so onDue and cancelAll never see it
            // without its future.
            sTasks.add(task);
            task.future = sExecutor.schedule(() -> onDue(task), delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Cancels every task with this id: waiting ones never run, a running one is interrupted when
     * mayInterruptIfRunning is set.
     */
    public static void cancelAll(String id, boolean mayInterruptIfRunning) {
        synchronized (sTasks) {
            for (Task task : new ArrayList<>(sTasks)) {
                if (id.equals(task.id)) {
                    task.future.cancel(mayInterruptIfRunning);
                    // A started task stays listed until onFinished removes it, which cancelling it
                    // triggers through done. A due task still waiting for its serial is stopped by
                    // the removal alone.
                    if (!task.started) {
                        sTasks.remove(task);
                    }
                }
            }
        }
    }

    private static void onDue(Task task) {
        synchronized (sTasks) {
            task.due = true;
            for (Task other : sTasks) {
                // The task is not started yet, so it never blocks itself, and a null serial never
                // waits.
                if (other.started && task.serial != null && task.serial.equals(other.serial)) {
                    return;
                }
            }
            // Otherwise the task stays due, and onFinished starts it when the running task of its
            // serial ends.
            start(task);
        }
    }

    private static void start(final Task task) {
        task.started = true;
        FutureTask<Void> future = new FutureTask<Void>(task.runnable, null) {
            @Override
            protected void setException(Throwable t) {
                // The exception is logged here, as no caller waits on this future.
                TLog.printStackTrace(t);
                super.setException(t);
            }

            @Override
            protected void done() {
                // This runs on completion, failure and cancellation alike, so the serial is always
                // freed.
                onFinished(task);
            }
        };
        // This replaces the delay future, so cancelAll now cancels the running task.
        task.future = future;
        sExecutor.execute(future);
    }

    /**
     * Frees the task's serial for the next due task of that serial.
     */
    private static void onFinished(Task task) {
        synchronized (sTasks) {
            sTasks.remove(task);
            if (task.serial == null) {
                return;
            }
            for (Task next : sTasks) {
                // The list keeps submission order, so the earliest due task of the serial goes
                // next. Tasks still in their delay start from onDue instead.
                if (next.due && !next.started && task.serial.equals(next.serial)) {
                    start(next);
                    return;
                }
            }
        }
    }
}
