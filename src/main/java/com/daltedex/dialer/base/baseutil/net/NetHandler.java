/*
 * Builds one OkHttp client and a Retrofit instance on top of it, both kept in static fields. init
 * must therefore run before createService or postRequest. The client draws connections from
 * SharedOkHttpConnectPool and sends every request through an interceptor. Retrofit services and
 * postRequest share that client, so both get the same headers.
 */
package com.daltedex.dialer.base.baseutil.net;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.pref.Configs;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on OkHttp against the app's server (Configs.HTTP_TOUCHLIFE_HOST), set up by init from
 * the adapter's request config.
 */
public class NetHandler {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient sClient;
    private static Retrofit sRetrofit;

    public static void init() {
        // The interceptor keeps a reference to this builder and reads its fields per request, so
        // later changes to the builder reach later requests.
        final RequestConfig.RequestConfigBuilder config = BaseUtil.getAdapter().getRequestConfigBuilder();
        sClient = new OkHttpClient.Builder()
                .connectionPool(SharedOkHttpConnectPool.getInst())
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // A null or empty user agent leaves OkHttp's own User-Agent header in place.
                    if (!TextUtils.isEmpty(config.mWebviewUserAgent)) {
                        request.header("User-Agent", config.mWebviewUserAgent);
                    }
                    // With Accept-Encoding already set, OkHttp does not add its transparent gzip
                    // request and leaves the body undecoded.
                    if (!config.mSupportGzip) {
                        request.header("Accept-Encoding", "identity");
                    }
                    return chain.proceed(request.build());
                })
                .build();
        sRetrofit = new Retrofit.Builder()
                .baseUrl(Configs.HTTP_TOUCHLIFE_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(sClient)
                .build();
    }

    /**
     * Each call builds a new proxy; its calls go through the shared client with the interceptor
     * above.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return sRetrofit.create(serviceClass);
    }

    /**
     * Posts content as JSON and waits for the answer; returns its body, or null when the request
     * fails or the server answers an error status.
     */
    public static String postRequest(String url, String content) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, content)).build();
        // try-with-resources closes the response, which hands the connection back to the pool even
        // when the status is an error.
        try (Response response = sClient.newCall(request).execute()) {
            // isSuccessful covers codes 200 to 299. string() reads the whole body into memory and
            // blocks the caller until it is read.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return null;
        }
    }
}
