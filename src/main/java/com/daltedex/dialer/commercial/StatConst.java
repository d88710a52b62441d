/*
 * Builds one analytics map per stage of an ad request and sends it to two sinks. Each public
 * method starts from event(), which fills in the event name, tu, tuS and a timestamp, then adds
 * the stage's own keys. adEvent() extends that base with values read off an AD. record() logs the
 * map with TLog and then passes it to StatRecorder, both under the same path string.
 */
package com.daltedex.dialer.commercial;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADHelper;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;

/**
 * The stages of one ad request for a tu, each recorded as one event under the ads track path.
 */
public class StatConst {
    /**
     * Serves as both the TLog tag and the StatRecorder path, so log lines and stored events share
     * one key.
     */
    private static final String PATH_ADS_TRACK = "path_ads_track";

    public static void recordQuestCS(int tu, String tuS) {
        record(event("event_quest_cs", tu, tuS));
    }

    public static void recordRequestAD(int tu, String tuS) {
        record(event("event_request_ad", tu, tuS));
    }

    public static void recordRequestPlacementId(int tu, String placementId, String s, String tuS) {
        HashMap<String, Object> args = event("event_request_placement", tu, tuS);
        args.put("placementId", placementId);
        args.put("pidS", s);
        record(args);
    }

    /**
     * The placement's s goes in as pidS, the ad count as adSize, and result unchanged.
     */
    public static void recordResponsePlacementId(int tu, String placementId, String s, String tuS, int size, String result) {
        HashMap<String, Object> args = event("event_response_placement", tu, tuS);
        args.put("placementId", placementId);
        args.put("pidS", s);
        args.put("adSize", size);
        args.put("result", result);
        record(args);
    }

    public static void recordGetAdComplete(int tu, String tuS, int size) {
        HashMap<String, Object> args = event("event_get_ad_complete", tu, tuS);
        args.put("adSize", size);
        record(args);
    }

    public static void recordGetAdError(int tu, String tuS, int size, String error) {
        HashMap<String, Object> args = event("event_get_ad_error", tu, tuS);
        args.put("adSize", size);
        args.put("errorMsg", error);
        record(args);
    }

    /**
     * Adds platform on top of the adEvent keys, which the return-priority event lacks.
     */
    public static void recordSortAdPriority(int tu, AD ad, int priority, int platform) {
        HashMap<String, Object> args = adEvent("event_sort_ad_priority", tu, ad, priority);
        args.put("platform", platform);
        record(args);
    }

    public static void recordReturnAdPriority(int tu, AD ad, int priority) {
        record(adEvent("event_return_ad_priority", tu, ad, priority));
    }

    /**
     * tuS, placementId and pidS come from the AD and lineItem from ADHelper, so ad must not be
     * null.
     */
    private static HashMap<String, Object> adEvent(String event, int tu, AD ad, int priority) {
        HashMap<String, Object> args = event(event, tu, ad.getTuS());
        args.put("placementId", ad.getPlacementId());
        args.put("pidS", ad.getS());
        args.put("lineItem", ADHelper.getLineItemId(ad));
        args.put("priority", priority);
        return args;
    }

    /**
     * A new map per call keeps one event's extra keys out of the next.
     */
    private static HashMap<String, Object> event(String event, int tu, String tuS) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("event", event);
        args.put("tu", tu);
        args.put("tuS", tuS);
        args.put("ts", System.currentTimeMillis());
        return args;
    }

    private static void record(HashMap<String, Object> args) {
        TLog.i(PATH_ADS_TRACK, args.toString());
        StatRecorder.record(PATH_ADS_TRACK, args);
    }
}
