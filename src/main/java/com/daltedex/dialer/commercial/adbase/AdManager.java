/*
 * Fetches control-server settings for a tu, then runs several ad-network requests in parallel and
 * gathers their ads into a DataHolder that decides when enough has arrived. getAd builds the Rx
 * pipeline: the control data goes to the holder through setData, then each network's ADResponse
 * reaches holder.onNext on the main thread, and a true result ends the request early. DataHolder
 * keeps one FillData per priority slot, in the same order as adPlatformPriority: status 1 means
 * filled, 0 means known empty, and other values mean the slot is still awaited.
 * Callback.onResponse runs at most once per getAd, on early finish, on completion or on error,
 * including the 3-second timeout.
 */
package com.daltedex.dialer.commercial.adbase;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADHelper;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.StatConst;
import com.daltedex.dialer.commercial.adbase.bean.ADHolder;
import com.daltedex.dialer.commercial.adbase.bean.ADResponse;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.dialer.commercial.adbase.bean.FillData;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.adbase.net.DavinciAdHttpHelper;
import com.daltedex.dialer.commercial.adbase.net.NativeAdHttpHelper;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.adbase.util.AdUtils;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AdManager extends AbsAdManager {
    private Context context;
    private final int tu;
    private final int adn;
    /**
     * Replaced on every getAd call, so getHolder returns the latest request's holder even while
     * that request is still running.
     */
    private DataHolder holder;
    /**
     * Once destroy unsubscribes this, RxJava's CompositeSubscription unsubscribes anything added
     * afterwards, so a getAd after destroy never calls back.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private Subscription subscription;
    /**
     * Set either by the stream's own completion or by an early finish from onNext; it keeps the
     * callback to one call per request.
     */
    private boolean hasCompleted = false;


    public AdManager(Context context, int tu, int adn) {
        super(context, tu, adn);

        TLog.i(AdManagerRefactor.TAG, "use_AdManager");

        this.context = context;
        this.tu = tu;
        this.adn = adn;
    }

    @Override
    public void destroy() {
        // Unsubscribing cancels the request in flight, so no callback arrives after destroy.
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void getAd(final String extraData, final Callback callback, final ADListener adListener) {
        // Only one request runs at a time; a new getAd cancels the previous one before it can
        // overwrite the shared holder, and drops it from mSubscriptions.
        if (subscription != null) {
            mSubscriptions.remove(subscription);
            subscription = null;
        }

        // Reset before the new holder exists so that an early finish of the previous request does
        // not silence this one.
        hasCompleted = false;
        holder = new DataHolder(adn);

        AdUtils.showLog("tu : " + tu);

        // The returned string is passed to every SSPStat and StatConst call and to each request
        // helper below, tying them to this request.
        final String tuS = SSPStat.getInst().initS(tu);

        StatConst.recordQuestCS(tu, tuS);

        subscription = ControlServerHttpHelper.getControlServerData(tu)
                .flatMap(new Func1<ControlServerData, Observable<ADResponse>>() {
                    @Override
                    public Observable<ADResponse> call(ControlServerData data) {
                        // Builds the fill slots before any network request is even created, so
                        // every ADResponse that later reaches holder.onNext already has its slots
                        // in place.
                        holder.setData(data);
                        AdUtils.showLog("final cs : " + new Gson().toJson(data));

                        SSPStat.getInst().request(tuS, mTu, mAdn);
                        StatConst.recordRequestAD(tu, tuS);
                        // merge subscribes to all six sources at once and emits each response as
                        // it arrives, so the holder sees networks in arrival order, not priority
                        // order; the merged stream completes only after every source has
                        // completed.
                        return Observable.merge(DavinciAdHttpHelper.getDavinciAd(tuS, data, context, extraData, tu, adn).map(new Func1<List<AD>, ADResponse>() {
                            @Override
                            public ADResponse call(List<AD> ads) {
                                AdUtils.showLog("达芬奇：" + ads.size() + " for tu : " + tu);
                                return new ADResponse(SSPStat.SSPID_DAVINCI, "", ads);
                            }
                        }), NativeAdHttpHelper.getNativeAd(tuS, data, SSPStat.SSPID_GDT, context, extraData, tu, adListener).map(new Func1<ADResponse, ADResponse>() {
                            @Override
                            public ADResponse call(ADResponse v) {
                                AdUtils.showLog("tengxun " + v.ads.size() + " for tu : " + tu);
                                return v;
                            }
                        }), NativeAdHttpHelper.getNativeAd(tuS, data, SSPStat.SSPID_TOUTIAO, context, extraData, tu, adListener).map(new Func1<ADResponse, ADResponse>() {
                            @Override
                            public ADResponse call(ADResponse v) {
                                AdUtils.showLog("toutiao " + v.ads.size() + " for tu : " + tu + " placementId : " + v.placementId);
                                return v;
                            }
                        }), NativeAdHttpHelper.getNativeAd(tuS, data, SSPStat.SSPID_BAIDU, context, extraData, tu, adListener).map(new Func1<ADResponse, ADResponse>() {
                            @Override
                            public ADResponse call(ADResponse v) {
                                AdUtils.showLog("baidu: " + v.ads.size() + " for tu : " + tu + " placementId : " + v.placementId);
                                return v;
                            }
                        }), NativeAdHttpHelper.getNativeAd(tuS, data, SSPStat.SSPID_ID_NAGA, context, extraData, tu, adListener).map(new Func1<ADResponse, ADResponse>() {
                            @Override
                            public ADResponse call(ADResponse v) {
                                AdUtils.showLog("naga: " + v.ads.size() + " for tu : " + tu + " placementId : " + v.placementId);
                                return v;
                            }
                        }), NativeAdHttpHelper.getNativeAd(tuS, data, 109, context, extraData, tu, adListener).map(new Func1<ADResponse, ADResponse>() {
                            @Override
                            public ADResponse call(ADResponse v) {
                                AdUtils.showLog("kuaishou: " + v.ads.size() + " for tu : " + tu + " placementId : " + v.placementId);
                                return v;
                            }
                        }));
                    }
                })
                // 3000 ms for the whole request, not between answers
                .takeUntil(Observable.error(new TimeoutException()).delaySubscription(3000, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ADResponse>() {
                    @Override
                    public void onCompleted() {
                        AdUtils.showLog("TU : " + tu + " onCompleted : ");

                        // Also called directly from onNext on an early finish; the stream's real
                        // completion afterwards then skips this block.
                        if (!hasCompleted) {
                            hasCompleted = true;
                            holder.onCompleted();
                            SSPStat.getInst().filled("", SSPStat.SSPID_NONE, mTu, holder.adSize, tuS);
                            StatConst.recordGetAdComplete(tu, tuS, holder.adSize);
                            if (callback != null)
                                callback.onResponse(holder);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdUtils.showLog("TU : " + tu + " onError : " + e.toString());

                        // onError does not set hasCompleted, but the stream ends after it, so the
                        // callback still fires once; the holder's state becomes 2, and getAds
                        // still returns whatever arrived before the error or timeout.
                        if (!hasCompleted) {
                            StatConst.recordGetAdError(tu, tuS, holder.adSize, "onError : " + e.toString());
                            holder.onError(e);
                            TLog.printStackTrace(e);
                            if (callback != null)
                                callback.onResponse(holder);
                        }
                    }

                    @Override
                    public void onNext(ADResponse v) {
                        // Responses tagged SSPID_NONE are dropped without touching the holder.
                        if (v.platform != SSPStat.SSPID_NONE) {
                            AdUtils.showLog("TU : " + tu + " onNext : " + v.platform + " " + v.ads.size());

                            if (!hasCompleted) {
                                // True means the top usable slot already holds an ad, so the
                                // request finishes now instead of waiting for slower networks or
                                // the timeout.
                                boolean contains = holder.onNext(v);
                                if (contains) {
                                    onCompleted();
                                }
                            }
                        }
                    }
                });
        // Kept in mSubscriptions so that destroy can cancel it.
        mSubscriptions.add(subscription);
    }

    /**
     * Called on the main thread with the holder; its getState tells completion (1) apart from
     * error (2).
     */
    public interface Callback {
        void onResponse(ADHolder holder);
    }

    public ADHolder getHolder() {
        return holder;
    }

    /**
     * Collects ads by platform id and tracks, for each priority slot, whether its ad has arrived,
     * so that an ad is released early only when no higher-priority slot is still awaited.
     */
    public static class DataHolder implements ADHolder {
        /**
         * Maps each platform id to all ads received from it, appended across responses.
         */
        private SparseArray<List<AD>> response;
        private int state;
        private final int adn;
        private ControlServerData data;
        private int adSize = 0;
        /**
         * Entry i mirrors adPlatformPriority[i]; setData is the only place that adds entries.
         */
        private List<FillData> fillList = new ArrayList<>();

        public DataHolder(int adn) {
            this.adn = adn;
            response = new SparseArray<>();
        }

        @Override
        public List<AD> getAds() {
            // Works on a copy, so ads that arrive later do not change the returned list; the merge
            // orders ads by priority slot.
            List<AD> ads = merge(data, clone(response));

            // The cap is adn, lowered to data.ad_number when that is positive: adn 3 with
            // ad_number 2 gives 2, and with ad_number 0 it stays 3.
            int finalAdn = adn;
            if (data != null) {
                int adNumber = data.ad_number;
                if (adNumber > 0) {
                    if (finalAdn > adNumber) finalAdn = adNumber;
                }
            }

            if (ads != null) {
                if (ads.size() > finalAdn) {
                    // subList is a view of the freshly merged list, which nothing else holds.
                    ads = ads.subList(0, finalAdn);
                }
            }
            return ads;
        }

        @Override
        public ControlServerData getData() {
            return data;
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public void onCompleted() {
            // state stays 0 until onCompleted or onError runs.
            this.state = 1;
            TLog.d("AD", "onCompleted: " + response);
        }

        @Override
        public void onError(Throwable e) {
            this.state = 2;
            TLog.d("AD", "onError: " + e);
        }

        @Override
        public boolean onNext(ADResponse v) {
            if (v != null) {
                if (v.ads != null && v.ads.size() > 0) {
                    List<AD> list = response.get(v.platform);
                    if (list != null) {
                        list.addAll(v.ads);
                    } else {
                        list = new ArrayList<>(v.ads);
                    }
                    response.put(v.platform, list);
                    adSize += v.ads.size();
                    // Only the first ad of a response decides whether to finish early; the others
                    // are just stored for getAds.
                    return isReturnAD(v.ads.get(0));
                } else {
                    // Without data (setData ignores null) there are no slots to mark.
                    ControlServerData.DataId[] dataId = data != null ? data.dataId : null;

                    // Only reward-style requests, or those without dataId, use early return; any
                    // other request waits for the stream to complete.
                    if (dataId != null && dataId.length > 0 && !"reward".equals(dataId[0].style)) {
                        return false;
                    }

                    // An empty SSPID_ID_NAGA response clears every SSPID_ID_NAGA slot whatever its
                    // line item; other platforms clear only the slots whose placementId matches
                    // the response.
                    if (v.platform == SSPStat.SSPID_ID_NAGA) {
                        setNagaEmpty();
                    } else {
                        ControlServerData.Priority[] priority = null;
                        if (data != null)
                            priority = data.adPlatformPriority;
                        if (priority != null && priority.length > 0) {
                            for (int index = 0; index < data.adPlatformPriority.length; index++) {
                                if (data.adPlatformPriority[index].placementId.equals(v.placementId)) {
                                    fillList.get(index).status = 0;
                                    AdUtils.showLog("Set Empty " + v.platform + " " + v.placementId + " Index : " + index);
                                }
                            }
                        }
                    }

                    // Return the first filled slot once every higher-priority slot is known to be empty
                    if (data != null && data.adPlatformPriority != null && data.adPlatformPriority.length > 0) {
                        // Example: slots [empty, filled, waiting] return checkReturnAd for slot 1,
                        // while [waiting, filled] stop at slot 0 and return false.
                        for (int index = 0; index < data.adPlatformPriority.length; index++) {
                            ControlServerData.Priority p = data.adPlatformPriority[index];
                            if (fillList.get(index).status == 1) {
                                return checkReturnAd(p, fillList.get(index).ad, index);
                            }
                            if (fillList.get(index).status != 0) {
                                break;
                            }
                        }
                    }
                    return false;
                }
            }
            return false;
        }

        @Override
        public void setData(ControlServerData data) {
            // With null data the holder has no slots, so onNext keeps storing ads but never asks
            // for an early finish.
            if (data == null) return;
            this.data = data;
            if (data.adPlatformPriority != null && data.adPlatformPriority.length > 0) {
                // One FillData per priority entry, in the same order, so index i in fillList and
                // in adPlatformPriority name the same slot.
                for (int index = 0; index < data.adPlatformPriority.length; index++) {
                    ControlServerData.Priority p = data.adPlatformPriority[index];
                    FillData fillData = new FillData(p.adPlatformId, p.placementId, p.liid);
                    fillList.add(fillData);
                }
            }
        }

        /**
         * Records which slot the ad fills and returns true only when that slot, or an earlier
         * filled one, can be returned now.
         */
        private boolean isReturnAD(AD ad) {
            if (ad == null) return false;
            if (data == null || data.adPlatformPriority == null || data.adPlatformPriority.length == 0)
                return false;

            ControlServerData.DataId[] dataId = data.dataId;

            if (dataId != null && dataId.length > 0 && !"reward".equals(dataId[0].style)) {
                return false;
            }

            // Goes false after the first filled slot that checkReturnAd rejects; later filled
            // slots are then skipped, so a lower slot never overtakes it.
            boolean canReturn = true;

            // An SSPID_ID_NAGA ad is recorded on all SSPID_ID_NAGA slots before the scan (filled
            // on the matching line item, empty on the others), so the scan may already find them
            // filled.
            setNagaFill(ad);

            for (int index = 0; index < data.adPlatformPriority.length; index++) {
                ControlServerData.Priority p = data.adPlatformPriority[index];

                AdUtils.showLog("TU : " + data.tu + " Priority :" + p.adPlatformId + " Index : " + index + " Pid : " + p.placementId + " liid" + " = " + p.liid);

                if (fillList.get(index).status == 1) {
                    if (canReturn) {
                        if (checkReturnAd(p, fillList.get(index).ad, index)) {
                            return true;
                        } else {
                            canReturn = false;
                            continue;
                        }
                    } else {
                        continue;
                    }
                }

                if (fillList.get(index).status == 0) {
                    AdUtils.showLog("filled Empty");
                }

                // This is the first slot that is neither filled nor empty; the ad is returned only
                // if it belongs here, matched by src for SSPID_DAVINCI, by line item id for
                // SSPID_ID_NAGA and by placementId otherwise.
                if (fillList.get(index).status != 0) {
                    AdUtils.showLog("AD " + "Pid : " + ad.getPlacementId() + " liid : " + ADHelper.getLineItemId(ad));

                    if (p.adPlatformId == SSPStat.SSPID_DAVINCI) {
                        if (!TextUtils.isEmpty(p.src) && ad.getRaw() instanceof CommercialData.AdData && p.src.equals(((CommercialData.AdData) ad.getRaw()).source)) {
                            setFillData(fillList.get(index), ad, index, p.adPlatformId);
                            return checkReturnAd(p, ad, index);
                        }
                    } else if (p.adPlatformId == SSPStat.SSPID_ID_NAGA) {
                        if (TextUtils.equals(ADHelper.getLineItemId(ad), p.liid)) {
                            setFillData(fillList.get(index), ad, index, p.adPlatformId);
                            return checkReturnAd(p, ad, index);
                        }
                    } else if (ad.getPlacementId().equals(p.placementId)) {
                        setFillData(fillList.get(index), ad, index, p.adPlatformId);
                        return checkReturnAd(p, ad, index);
                    }

                    // Not the slot being waited on: store it in a later pending slot
                    for (int j = index; j < data.adPlatformPriority.length; j++) {
                        ControlServerData.Priority later = data.adPlatformPriority[j];
                        if (fillList.get(j).status < 0) {
                            if (later.adPlatformId == SSPStat.SSPID_DAVINCI) {
                                if (!TextUtils.isEmpty(later.src) && ad.getRaw() instanceof CommercialData.AdData && later.src.equals(((CommercialData.AdData) ad.getRaw()).source)) {
                                    return setFillData(fillList.get(j), ad, j, later.adPlatformId);
                                }
                            } else if (later.adPlatformId == SSPStat.SSPID_ID_NAGA) {
                                if (TextUtils.equals(ADHelper.getLineItemId(ad), later.liid)) {
                                    return setFillData(fillList.get(j), ad, j, later.adPlatformId);
                                }
                            } else if (ad.getPlacementId().equals(later.placementId)) {
                                return setFillData(fillList.get(j), ad, j, later.adPlatformId);
                            }
                        }
                    }
                    // An ad that matches no awaited slot is left out of slot tracking but stays in
                    // response for getAds.
                    break;
                }
            }
            return false;
        }

        /**
         * Always returns false, so callers can return its result to mean the ad is stored but the
         * request should not finish yet.
         */
        private boolean setFillData(FillData fillData, AD ad, int index, int adPlatformId) {
            fillData.status = 1;
            fillData.ad = ad;
            AdUtils.showLog("Set filled Index : " + index + " Platform : " + adPlatformId + " pid : " + ad.getPlacementId() + " liid : "
                    + ADHelper.getLineItemId(ad));
            return false;
        }

        private boolean checkReturnAd(ControlServerData.Priority p, AD ad, int index) {
            // When the first filled slot is toutiao, wait for toutiao slots still pending from this priority on
            boolean needShowTT = false;
            // Skips empty slots and passes over awaited ones, so it finds the first filled slot
            // anywhere in the list.
            for (int i = 0, fillListSize = fillList.size(); i < fillListSize; i++) {
                FillData fillData = fillList.get(i);
                if (fillData.status == 0) {
                    continue;
                } else if (fillData.status == 1) {
                    if (fillData.platform == SSPStat.SSPID_TOUTIAO) {
                        needShowTT = true;
                    }
                    break;
                }
            }

            AdUtils.showLog("Need Show TT : " + needShowTT);

            boolean needShow = true;

            // Example: slots [SSPID_TOUTIAO filled, other filled, SSPID_TOUTIAO at -1] with index
            // 0 give needShow false until slot 2 leaves status -1.
            if (needShowTT) {
                for (int i = index; i < fillList.size(); i++) {
                    FillData fillData = fillList.get(i);
                    if (fillData.platform == SSPStat.SSPID_TOUTIAO && fillData.status == -1) {
                        AdUtils.showLog("Wait TT Pid : " + fillData.pid + " liid :" + p.liid + " priority : " + i);
                        needShow = false;
                    }
                }
            }

            if (needShow) {
                AdUtils.showLog("Return AD : " + ad.getPlacementId() + " liid :" + p.liid + " priority : " + index);
                // data is non-null here, because every caller has already checked it.
                StatConst.recordReturnAdPriority(data.tu, ad, index);
            } else {
                AdUtils.showLog("CanNotReturn AD : " + ad.getPlacementId() + " liid :" + p.liid + " priority : " + index);
            }
            return needShow;
        }

        /**
         * Clears SSPID_ID_NAGA slots whatever their line item or current status, including ones
         * already filled.
         */
        private void setNagaEmpty() {
            for (int index = 0; index < fillList.size(); index++) {
                FillData fillData = fillList.get(index);
                if (fillData.platform == SSPStat.SSPID_ID_NAGA) {
                    fillData.status = 0;
                    AdUtils.showLog("Set Naga Empty Index : " + index + " pid : " + fillData.pid + " liid : " + fillData.lineItem);
                }
            }
        }

        /**
         * AdUtils.getPlatform decides the platform; an ad from any other platform leaves every
         * slot unchanged.
         */
        private void setNagaFill(AD ad) {
            int platform = AdUtils.getPlatform(ad);
            if (platform == SSPStat.SSPID_ID_NAGA) {
                for (int index = 0; index < fillList.size(); index++) {
                    FillData fillData = fillList.get(index);
                    if (fillData.platform == SSPStat.SSPID_ID_NAGA) {
                        if (TextUtils.equals(ADHelper.getLineItemId(ad), fillData.lineItem)) {
                            setFillData(fillData, ad, index, fillData.platform);
                        } else {
                            fillData.status = 0;
                            AdUtils.showLog("Set Naga Empty Index : " + index + " pid : " + fillData.pid + " liid : " + fillData.lineItem);
                        }
                    }
                }
            }
        }

        /**
         * Copies each list so that merge and the sublist from getAds do not share the live lists
         * that onNext keeps appending to; null lists are skipped, and null input gives null.
         */
        private static SparseArray<List<AD>> clone(SparseArray<List<AD>> response) {
            SparseArray<List<AD>> adResponse = null;
            if (response != null) {
                adResponse = new SparseArray<>();
                for (int i = 0; i < response.size(); i++) {
                    int key = response.keyAt(i);
                    List<AD> value = response.valueAt(i);
                    if (value != null) {
                        adResponse.put(key, new ArrayList<>(value));
                    }
                }
            }
            return adResponse;
        }

        /**
         * Output order follows the priority slots, not arrival order, and ads from platforms
         * missing from the priority list are left out; with no data or no priorities the result is
         * an empty list.
         */
        private static List<AD> merge(ControlServerData data, SparseArray<List<AD>> response) {
            List<AD> merged = new ArrayList<>();
            if (data != null && data.adPlatformPriority != null) {
                AdUtils.showLog("Start Merge TU : " + data.tu + " --------------------");
                for (int i = 0; i < data.adPlatformPriority.length; i++) {
                    ControlServerData.Priority p = data.adPlatformPriority[i];
                    if (p != null) {
                        // Looks up by platform id, then matchingAds() filters that platform's ads down
                        // to the ones matching this slot.
                        List<AD> ad = response.get(p.adPlatformId);
                        if (ad != null && ad.size() > 0) {
                            merged.addAll(matchingAds(ad, p, data.tu, i));
                        }
                    }
                }
            }
            return merged;
        }

        /**
         * Returns a new list of the ads that match p; the given list is not changed.
         */
        private static List<AD> matchingAds(List<AD> list, ControlServerData.Priority p, int tu, int index) {
            AdUtils.showLog("Merge TU : " + tu + " : PlatformId = " + p.adPlatformId);
            List<AD> ad = new ArrayList<>();
            int size = list.size();
            for (int j = 0; j < size; j++) {
                AD data = list.get(j);
                if (data != null) {
                    if (p.adPlatformId == SSPStat.SSPID_DAVINCI) {
                        if (!TextUtils.isEmpty(p.src) && data.getRaw() instanceof CommercialData.AdData && p.src.equals(((CommercialData.AdData) data.getRaw()).source)) {
                            ad.add(data);
                            addAdLog(tu, data, p.liid, index, p.adPlatformId);
                        }
                    } else if (p.adPlatformId == SSPStat.SSPID_ID_NAGA) {
                        AdUtils.showLog(p.adPlatformId + " AD liid = " + ADHelper.getLineItemId(data) + " priority liid = " + p.liid);
                        if (TextUtils.equals(ADHelper.getLineItemId(data), p.liid)) {
                            ad.add(data);
                            addAdLog(tu, data, p.liid, index, p.adPlatformId);
                        }
                    } else {
                        AdUtils.showLog(p.adPlatformId + " AD PlacementId = " + data.getPlacementId() + " priority PlacementId = " + p.placementId);
                        if (data.getPlacementId().equals(p.placementId)) {
                            ad.add(data);
                            addAdLog(tu, data, p.liid, index, p.adPlatformId);
                        }
                    }
                }
            }
            return ad;
        }

        /**
         * Logs the ad and records its slot index and platform for the sort statistics.
         */
        private static void addAdLog(int tu, AD ad, String liid, int index, int adPlatformId) {
            AdUtils.showLog("Add TU : " + tu + " AD : " + ad.getPlacementId() + " liid :" + liid);
            StatConst.recordSortAdPriority(tu, ad, index, adPlatformId);
        }
    }

}
