/*
 * Wraps the app's Retrofit setup for the API host and exposes a few static helpers. getInst lazily
 * builds one instance. Its constructor configures an OkHttp client on the shared connection pool,
 * with Gson conversion and RxJava Observables, over https to the host from TouchLifeConst.
 * createService and postRequest forward to a same-named NetHandler in the base package, so they do
 * not use this instance's Retrofit. fetchAdDuration is the only call here that goes through
 * mRetrofit.
 */
package com.daltedex.smartdialer.retrofit;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.pref.TouchLifeConst;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.AdService;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

import rx.Observable;

public final class NetHandler {
    public static final String TAG = NetHandler.class.getSimpleName();
    /**
     * Resolved at class initialization, so the host cannot change afterwards; endpoint paths in
     * the service interfaces start with a slash and resolve against the host root.
     */
    private static final String HOST = "https://" + TouchLifeConst.TOUCHLIFE_HOST;
    private static volatile NetHandler sInst;
    private Retrofit mRetrofit;

    private NetHandler() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // NONE: the URL carries the auth token and the bodies carry user data, so nothing is logged.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        TLog.i(TAG, "http client cannot get the proxy info");

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectionPool(SharedOkHttpConnectPool.getInst());
        clientBuilder.addInterceptor(logging);
        // A connection attempt gives up after 5 seconds, while reads and writes may each wait 20
        // seconds.
        clientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(HOST);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        // Created without a scheduler, so each Observable runs its request on whatever thread
        // subscribes to it.
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        retrofitBuilder.client(client);

        mRetrofit = retrofitBuilder.build();
    }

    public static <S> S createService(final Class<S> serviceClass) {
        // Fully qualified because this class shares its simple name with the base-package class it
        // delegates to.
        return com.daltedex.dialer.base.baseutil.net.NetHandler.createService(serviceClass);
    }

    public static NetHandler getInst() {
        if (sInst == null) {
            synchronized (NetHandler.class) {
                if (sInst == null) {
                    sInst = new NetHandler();
                }
            }
        }
        return sInst;
    }

    public static String getUserAgent() {
        return PrefUtil.getKeyString(PrefKeys.WEBVIEW_USER_AGENT, "");
    }

    public static String postRequest(String url, String content) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.postRequest(url, content);
    }

    /**
     * Builds an AdService proxy on every call and passes the current auth token as the _token
     * query parameter; nothing is sent until the Observable is subscribed.
     */
    public Observable<BaseResponse<JsonObject>> fetchAdDuration() {
        return mRetrofit.create(AdService.class).getAdDuration(WebSearchLocalAssistant.getAuthToken());
    }
}
