package com.daltedex.smartdialer.utils.debug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small AsyncTask: execute runs doInBackground on the class's own pool.
 */
public abstract class TAsyncTask<Params, Progress, Result> {
    private static ExecutorService sExecutor;

    /**
     * Creates the pool once; execute calls it too, so a task started before the app's init runs.
     */
    public static synchronized void init() {
        if (sExecutor == null) {
            // A cached pool: threads are made as needed and reused, with no cap on their number.
            sExecutor = Executors.newCachedThreadPool();
        }
    }

    protected abstract Result doInBackground(Params[] params);

    @SafeVarargs
    public final void execute(final Params... params) {
        init();
        // doInBackground's result is dropped; no result callback runs.
        sExecutor.execute(() -> doInBackground(params));
    }
}
