/*
 * Fetches a tu's control data over HTTP and parses the JSON body with Gson. The request sits in a
 * deferred Observable, so nothing is sent until subscription, and it runs on the io scheduler.
 * DavinciAdHttpHelper shares get() and the client with its three-second timeouts.
 */
package com.daltedex.dialer.commercial.adbase.net;

import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.adbase.util.AdUtils;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.pref.Configs;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Asks the ad control server which placements to ask for a tu, and in which priority.
 */
public class ControlServerHttpHelper {
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build();

    /**
     * A failed request or an answer that is not one gives an error.
     */
    public static Observable<ControlServerData> getControlServerData(final int tu) {
        return Observable.fromCallable(new Callable<ControlServerData>() {
            @Override
            public ControlServerData call() throws Exception {
                // The token comes from the wrapper set by CommercialManager.load, which must run
                // first or this throws.
                HttpUrl url = HttpUrl.parse(Configs.HTTP_TOUCHLIFE_HOST + "/ad/control").newBuilder()
                        .addQueryParameter("tu", String.valueOf(tu))
                        .addQueryParameter("token", CommercialManager.CommercialWrapper.getAuthToken())
                        .build();
                return get(url, ControlServerData.class);
            }
        }).subscribeOn(Schedulers.io());
    }

    static <T> T get(HttpUrl url, Class<T> type) throws IOException {
        AdUtils.showLog("get " + url.encodedPath() + "?tu=" + url.queryParameter("tu"));
        // try-with-resources closes the response on both the success and the error path.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            // A non-2xx status becomes an IOException with code and path, which reaches a
            // subscriber as onError.
            if (!response.isSuccessful()) {
                throw new IOException("http " + response.code() + " " + url.encodedPath());
            }
            return new Gson().fromJson(response.body().string(), type);
        }
    }
}
