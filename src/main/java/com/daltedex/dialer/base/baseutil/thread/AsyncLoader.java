package com.daltedex.dialer.base.baseutil.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Loads a value on a background thread as soon as it is created; get() waits for it, or loads it
 * on the calling thread when the background thread has not started yet. onLoaded runs once the
 * value is there.
 */
public class AsyncLoader<T> {
    private final FutureTask<T> mTask;

    public AsyncLoader(Callable<T> loader, final Runnable onLoaded) {
        mTask = new FutureTask<T>(loader) {
            @Override
            protected void done() {
                // This also runs when the loader throws, on whichever thread ran it, possibly the
                // one calling get.
                onLoaded.run();
            }
        };
        BackgroundExecutor.execute(mTask, 0, BackgroundExecutor.ThreadType.IO);
    }

    public T get() {
        // This is a no-op once the task has started or finished, so the loader runs at most once.
        mTask.run();
        try {
            return mTask.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
    }
}
