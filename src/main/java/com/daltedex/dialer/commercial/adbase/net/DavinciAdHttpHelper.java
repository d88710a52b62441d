/*
 * Turns a tu's control data into one server request per Davinci placement and wraps each returned
 * entry as an AD. getDavinciAd selects the placements; request() gets a stat sequence s from
 * SSPStat, calls the server through ControlServerHttpHelper.get and reports the fill back. The
 * three send methods fire the report urls carried by one ad's data.
 */
package com.daltedex.dialer.commercial.adbase.net;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.baseutil.thread.SendUrlThreadExecutor;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.adbase.bean.ADWrapper;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.adbase.util.AdUtils;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.pref.Configs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Asks the Davinci ad server (platform 1) for the Davinci placements of a tu, and sends the
 * reports of its ads.
 */
public class DavinciAdHttpHelper {
    private static final DavinciAdHttpHelper sInst = new DavinciAdHttpHelper();

    public static DavinciAdHttpHelper getInst() {
        return sInst;
    }

    /**
     * One list per Davinci placement of the tu; a failed request gives an empty list, so the
     * other sources go on.
     */
    public static Observable<List<AD>> getDavinciAd(final String tuS, ControlServerData data, Context context, final String extraData, final int tu, final int adn) {
        // A null answer or one without placements completes at once with no lists, so a merge of
        // several sources gets nothing from this one.
        if (data == null || data.dataId == null) {
            return Observable.empty();
        }
        return Observable.from(data.dataId)
                .filter(new Func1<ControlServerData.DataId, Boolean>() {
                    @Override
                    public Boolean call(ControlServerData.DataId dataId) {
                        return dataId.adPlatformId == SSPStat.SSPID_DAVINCI;
                    }
                })
                .flatMap(new Func1<ControlServerData.DataId, Observable<List<AD>>>() {
                    @Override
                    public Observable<List<AD>> call(final ControlServerData.DataId dataId) {
                        return Observable.fromCallable(new Callable<List<AD>>() {
                            @Override
                            public List<AD> call() throws Exception {
                                return request(tuS, dataId.placementId, extraData, tu, adn);
                            }
                        }).subscribeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, List<AD>>() {
                            @Override
                            public List<AD> call(Throwable e) {
                                AdUtils.showLog("达芬奇 error : " + e);
                                return Collections.emptyList();
                            }
                        });
                    }
                });
    }

    private static List<AD> request(String tuS, String placementId, String extraData, int tu, int adn) throws Exception {
        // The same s goes into the url and the fill report, tying the two together.
        String s = SSPStat.getInst().request(SSPStat.SSPID_DAVINCI, tu, 0, placementId);
        HttpUrl.Builder url = HttpUrl.parse(Configs.HTTP_TOUCHLIFE_HOST + "/ad/davinci").newBuilder()
                .addQueryParameter("tu", String.valueOf(tu))
                .addQueryParameter("pid", placementId)
                .addQueryParameter("adn", String.valueOf(adn))
                .addQueryParameter("s", s)
                .addQueryParameter("token", CommercialManager.CommercialWrapper.getAuthToken());
        // With null extraData the parameter is left out, not sent empty.
        if (extraData != null) {
            url.addQueryParameter("extra", extraData);
        }
        CommercialData data = ControlServerHttpHelper.get(url.build(), CommercialData.class);
        // A null answer or a null ads list gives an empty list, which is still reported to SSPStat
        // as a fill of zero.
        List<AD> ads = new ArrayList<>();
        if (data != null && data.ads != null) {
            for (CommercialData.AdData adData : data.ads) {
                ads.add(new ADWrapper(adData, placementId));
            }
        }
        SSPStat.getInst().fillS(ads, s, tuS);
        // Reached only after a successful request; an exception from get() skips both reports.
        SSPStat.getInst().filled(placementId, SSPStat.SSPID_DAVINCI, tu, ads.size(), s);
        return ads;
    }

    public void sendEdByAdData(CommercialData.AdData data) {
        send(data.edUrls);
    }

    public void sendClkByAdData(CommercialData.AdData data) {
        send(data.clkUrls);
    }

    public void sendDeepLinkByAdData(CommercialData.AdData data) {
        send(data.dpUrls);
    }

    /**
     * A null list is ignored; the urls are sent one by one.
     */
    private void send(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                SendUrlThreadExecutor.sendUrl(url, true);
            }
        }
    }
}
