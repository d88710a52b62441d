/*
 * Turns GDT's callback-style loads into cold rx streams. Each subscription builds a fresh SDK
 * loader that asks for one ad, wraps every returned data object with the placement id and a
 * request message shared by that batch, and then completes. Native media data become GdtADWrapper;
 * unified data become GdtUnifiedADWrapper, which reads as an image ad. A unified ad reports
 * exposure and clicks only once bindUnifiedAd has attached its raw data to a container, so a
 * caller loads through getUnifiedAd first and binds afterwards.
 */
package com.daltedex.ads.platform.impl.gdt;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platform;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * GDT (platform 101): native media ads and unified native ads.
 */
public class GdtPlatform extends Platform {

    /**
     * Replaces the base class's empty stream, so a GDT native request reaches the SDK; extraData
     * is not used.
     */
    @Override
    public Observable<AD> getNativeAd(final Context context, final String placementId, String extraData) {
        return Observable.create(new Observable.OnSubscribe<AD>() {
            @Override
            public void call(final Subscriber<? super AD> subscriber) {
                // The loader is created inside call, so nothing is requested until subscription,
                // and each subscriber starts its own load.
                new NativeMediaAD(context, placementId, new NativeMediaAD.NativeMediaADListener() {
                    @Override
                    public void onADLoaded(List<NativeMediaADData> ads) {
                        // One message per batch, so every ad of the same load shares it; an empty
                        // list from the SDK completes the stream with no items.
                        AdRequestStateMessage msg = new AdRequestStateMessage(SSPStat.SSPID_GDT, placementId, "native");
                        for (NativeMediaADData data : ads) {
                            subscriber.onNext(new GdtADWrapper(data, placementId, msg));
                        }
                        subscriber.onCompleted();
                    }
                }).loadAD(1);
            }
        });
    }

    /**
     * Not part of Platform, so it is reached only by callers that hold a GdtPlatform itself.
     */
    public Observable<AD> getUnifiedAd(final Context context, final String placementId) {
        return Observable.create(new Observable.OnSubscribe<AD>() {
            @Override
            public void call(final Subscriber<? super AD> subscriber) {
                new NativeUnifiedAD(context, placementId, new NativeUnifiedAD.NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> ads) {
                        // Labelled "unified" so these requests can be told apart from "native"
                        // ones in the request message.
                        AdRequestStateMessage msg = new AdRequestStateMessage(SSPStat.SSPID_GDT, placementId, "unified");
                        for (NativeUnifiedADData data : ads) {
                            subscriber.onNext(new GdtUnifiedADWrapper(data, placementId, msg));
                        }
                        subscriber.onCompleted();
                    }
                }).loadData(1);
            }
        });
    }

    /**
     * Binds a unified ad to its container: the SDK puts its logo there with logoParams, and
     * reports the exposure and each click of the container to the listener.
     */
    public static void bindUnifiedAd(FrameLayout container, FrameLayout.LayoutParams logoParams, NativeUnifiedADData data, final GdtUnifiedListener listener) {
        // The event listener is installed before bindAdToView, so the exposure that binding leads
        // to can reach the GdtUnifiedListener.
        data.setNativeAdEventListener(new NativeUnifiedADData.NativeADEventListener() {
            @Override
            public void onADExposed() {
                listener.onAdExposed();
            }

            @Override
            public void onADClicked() {
                listener.onAdClicked();
            }
        });
        // The container is the only clickable view in the list, so a tap anywhere inside it counts
        // as the click.
        data.bindAdToView(container.getContext(), container, logoParams, Collections.<View>singletonList(container));
    }
}
