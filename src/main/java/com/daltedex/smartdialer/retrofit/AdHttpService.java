package com.daltedex.smartdialer.retrofit;

import android.text.TextUtils;

import java.io.IOException;
import java.net.Proxy;

import okhttp3.E;
import okhttp3.G;
import okhttp3.K;
import okhttp3.f;
import okhttp3.g;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Lazily created singleton holding one client used only to fire monitor URLs.
 */
public class AdHttpService {

    private volatile static AdHttpService INSTANCE;

    private E monitor;

    private AdHttpService() {
        monitor = getMonitorClient();
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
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

    /**
     * BASIC logging records only request and response lines, so monitor traffic stays out of body
     * logs.
     */
    private static E getMonitorClient() {
        E.a_2 builder = new E.a_2();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.a(HttpLoggingInterceptor.Level.BASIC);
        builder.a(logging);

        builder.a(getProxy());
        builder.a(true);
        builder.b(true);

        return builder.a();
    }

    private static Proxy getProxy() {
        return Proxy.NO_PROXY;
    }

    /**
     * Empty or null URLs are dropped without sending anything.
     */
    public void monitor(String url) {
        if (!TextUtils.isEmpty(url)) {
            G.a_2 requestBuilder = new G.a_2();
            requestBuilder.b();
            requestBuilder.b(url);
            requestBuilder.a("User-Agent", NetHandler.getUserAgent());
            G request = requestBuilder.a();
            // Enqueued asynchronously; the callback ignores both outcomes, so failures are silent.
            monitor.a(request).a(monitorCallback);
        }
    }

    private g monitorCallback = new g() {
        @Override
        public void onFailure(f call, IOException e) {

        }

        @Override
        public void onResponse(f call, K response) throws IOException {

        }
    };
}
