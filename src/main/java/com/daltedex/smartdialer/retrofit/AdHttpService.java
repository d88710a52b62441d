/*
 * Sends fire-and-forget HTTP GETs to monitoring URLs through one lazily created OkHttp client.
 * getInstance builds the singleton on first use, and its constructor builds the client once.
 * monitor then enqueues a GET carrying the user agent stored for NetHandler, and the shared
 * callback closes each response. The client has its own settings, separate from NetHandler's
 * Retrofit client, and logs at BASIC level, so each monitored URL and status line reaches the log.
 */
package com.daltedex.smartdialer.retrofit;

import android.text.TextUtils;

import java.io.IOException;
import java.net.Proxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.logging.HttpLoggingInterceptor;

public class AdHttpService {

    /**
     * Volatile so that the double-checked null test in getInstance sees a fully constructed
     * instance from other threads.
     */
    private volatile static AdHttpService INSTANCE;

    private OkHttpClient monitorClient;

    private AdHttpService() {
        monitorClient = getMonitorClient();
    }

    public static AdHttpService getInstance() {
        if (INSTANCE == null) {
            synchronized (AdHttpService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdHttpService();
                }
            }
        }
        return INSTANCE;
    }

    private static OkHttpClient getMonitorClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(logging);

        builder.proxy(getProxy());
        // Redirects are followed, including between http and https, so a monitor URL that
        // redirects still reaches its final target.
        builder.followRedirects(true);
        builder.followSslRedirects(true);

        return builder.build();
    }

    private static Proxy getProxy() {
        return Proxy.NO_PROXY;
    }

    public void monitor(String url) {
        // TextUtils.isEmpty is true for both null and "", so either input sends nothing.
        if (!TextUtils.isEmpty(url)) {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.get();
            requestBuilder.url(url);
            // Uses the stored WebView user agent, which is the empty string when none has been
            // saved.
            requestBuilder.addHeader("User-Agent", NetHandler.getUserAgent());
            Request request = requestBuilder.build();
            // Enqueued asynchronously; the callback only closes the response, so failures are silent.
            monitorClient.newCall(request).enqueue(monitorCallback);
        }
    }

    private Callback monitorCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Closing releases the connection back to the client's pool; the body is never read.
            response.close();
        }
    };
}
