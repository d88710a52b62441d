/*
 * Sends a GET to a url on BackgroundExecutor's IO pool and drops the answer. Each call derives a
 * client from the shared one that differs only in redirect handling, so connections still come
 * from SharedOkHttpConnectPool. Failures are logged, not retried.
 */
package com.daltedex.dialer.base.baseutil.thread;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends report urls (GET, answer discarded) on a background thread.
 */
public class SendUrlThreadExecutor {
    private static final String TAG = "SendUrlThreadExecutor";
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectionPool(SharedOkHttpConnectPool.getInst())
            .build();

    /**
     * followRedirects: whether a redirect answer is followed to its target.
     */
    public static void sendUrl(final String url, final boolean followRedirects) {
        BackgroundExecutor.execute(() -> {
            // newBuilder keeps sClient's pool and dispatcher, so building a client per call stays
            // cheap.
            OkHttpClient client = sClient.newBuilder().followRedirects(followRedirects).build();
            try {
                // The response is closed unread, which frees its connection.
                client.newCall(new Request.Builder().url(url).get().build()).execute().close();
            } catch (IOException e) {
                TLog.e(TAG, "send failed: " + e.getMessage());
            }
        }, 0, BackgroundExecutor.ThreadType.IO);
    }
}
