/*
 * Records ad-tracking events. Every public method builds a new HashMap holding an "event" name, a
 * wall-clock "ts" in milliseconds and the caller's tu, then adds fields for that event. It writes
 * two info log lines and passes the same map to StatRecorder.record. The methods share no state
 * and need no call order. Methods that take a list describe only its size and first element. Any
 * Exception raised while building, logging or recording is caught and dropped, so a tracking
 * failure does not reach the caller.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADHelper;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.List;

public class WaterfallUtil {
    /**
     * Used both as the TLog tag and as the StatRecorder path, so each event appears under the same
     * name in the log and in the stats.
     */
    private static final String PATH_ADS_TRACK = "path_ads_track";
    /**
     * Each EVENT_ constant is both the value stored under the "event" key and the text of the
     * short log line, so renaming one changes both.
     */
    private static final String EVENT_START_FETCH_AD = "event_start_fetch_ad";
    private static final String EVENT_AD_FULL_FINISH = "event_ad_full_finish";
    private static final String EVENT_NET_ERROR = "event_net_error";
    private static final String EVENT_NO_AD_FINISH = "event_no_ad_finish";
    private static final String EVENT_GET_RENDER_AD = "event_get_render_ad";
    private static final String EVENT_GET_PRE_CACHE_AND_CLEAR = "event_get_pre_cache_and_clear";
    private static final String EVENT_START_SHOW_AD = "event_start_show_ad";
    private static final String EVENT_CLICK_SHOW_AD = "event_click_show_ad";
    private static final String EVENT_CONTEXT_NULL = "event_context_null";


    /**
     * Like recordFetchAD, recordNetError, recordNoAdFinish and recordContextNull, this event
     * carries only the event, ts and tu keys.
     */
    public static void recordAdFullFinish(int tu) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", EVENT_AD_FULL_FINISH);
            map.put("ts", System.currentTimeMillis());
            map.put("tu", tu);
            // The first line is a short summary, e.g. "5 event_ad_full_finish" for tu 5. The
            // second prints the whole map, whose key order follows HashMap and is not fixed.
            TLog.i(PATH_ADS_TRACK, tu + " " + EVENT_AD_FULL_FINISH);
            TLog.i(PATH_ADS_TRACK, map.toString());
            StatRecorder.record(PATH_ADS_TRACK, map);
        } catch (Exception e) {

        }

    }

    public static void recordFetchAD(int tu) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", EVENT_START_FETCH_AD);
            map.put("ts", System.currentTimeMillis());
            map.put("tu", tu);
            TLog.i(PATH_ADS_TRACK, tu + " " + EVENT_START_FETCH_AD);
            TLog.i(PATH_ADS_TRACK, map.toString());
            StatRecorder.record(PATH_ADS_TRACK, map);
        } catch (Exception e) {

        }
    }

    public static void recordNetError(int tu) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", EVENT_NET_ERROR);
            map.put("ts", System.currentTimeMillis());
            map.put("tu", tu);
            TLog.i(PATH_ADS_TRACK, tu + " " + EVENT_NET_ERROR);
            TLog.i(PATH_ADS_TRACK, map.toString());
            StatRecorder.record(PATH_ADS_TRACK, map);
        } catch (Exception e) {

        }
    }

    public static void recordNoAdFinish(int tu) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", EVENT_NO_AD_FINISH);
            map.put("ts", System.currentTimeMillis());
            map.put("tu", tu);
            TLog.i(PATH_ADS_TRACK, tu + " " + EVENT_NO_AD_FINISH);
            TLog.i(PATH_ADS_TRACK, map.toString());
            StatRecorder.record(PATH_ADS_TRACK, map);
        } catch (Exception e) {

        }
    }

    /**
     * isPreCache is stored as given, and the ads list decides the rest. A null list adds nothing,
     * an empty list adds only adSize 0, and a list whose first element is null adds only adSize.
     * For three ads with a non-null first one, adSize is 3, and placementId, pidS (from getS), tuS
     * and lineItem (from ADHelper.getLineItemId) come from that first element alone.
     */
    public static void recordRenderAD(int tu, List<AD> ads, boolean isPreCache) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", EVENT_GET_RENDER_AD);
            map.put("ts", System.currentTimeMillis());
            map.put("tu", tu);
            map.put("isPreCache", isPreCache);
            // The null check lets a missing list drop only the ad fields; an exception thrown here
            // would drop the whole record.
            if (ads != null) {
                map.put("adSize", ads.size());
                if (ads.size() > 0) {
                    AD ad = ads.get(0);
                    if (ad != null) {
                        map.put("placementId", ad.getPlacementId());
                        map.put("pidS", ad.getS());
                        map.put("tuS", ad.getTuS());
                        map.put("lineItem", ADHelper.getLineItemId(ad));
                    }
                }
            }
            TLog.i(PATH_ADS_TRACK, tu + " " + EVENT_GET_RENDER_AD);
            TLog.i(PATH_ADS_TRACK, map.toString());
            StatRecorder.record(PATH_ADS_TRACK, map);
        } catch (Exception e) {

        }
    }

    /**
     * Fills the same ad fields as recordRenderAD but adds no isPreCache key, so the two records
     * differ only in that flag and their event name.
     */
    public static void recordGetPreCacheAndClear(int tu, List<AD> ads) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", EVENT_GET_PRE_CACHE_AND_CLEAR);
            map.put("ts", System.currentTimeMillis());
            map.put("tu", tu);
            if (ads != null) {
                map.put("adSize", ads.size());
                if (ads.size() > 0) {
                    AD ad = ads.get(0);
                    if (ad != null) {
                        map.put("placementId", ad.getPlacementId());
                        map.put("pidS", ad.getS());
                        map.put("tuS", ad.getTuS());
                        map.put("lineItem", ADHelper.getLineItemId(ad));
                    }
                }
            }
            TLog.i(PATH_ADS_TRACK, tu + " " + EVENT_GET_PRE_CACHE_AND_CLEAR);
            TLog.i(PATH_ADS_TRACK, map.toString());
            StatRecorder.record(PATH_ADS_TRACK, map);
        } catch (Exception e) {

        }
    }

    /**
     * Takes a single ad rather than a list, so no adSize key is written. A null ad leaves only
     * event, ts and tu in the map.
     */
    public static void recordStartShowAD(int tu, AD ad) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", EVENT_START_SHOW_AD);
            map.put("ts", System.currentTimeMillis());
            map.put("tu", tu);
            if (ad != null) {
                map.put("placementId", ad.getPlacementId());
                map.put("pidS", ad.getS());
                map.put("tuS", ad.getTuS());
                map.put("lineItem", ADHelper.getLineItemId(ad));
            }
            TLog.i(PATH_ADS_TRACK, tu + " " + EVENT_START_SHOW_AD);
            TLog.i(PATH_ADS_TRACK, map.toString());
            StatRecorder.record(PATH_ADS_TRACK, map);
        } catch (Exception e) {

        }
    }

    /**
     * status is recorded as given, with no range check. adSize and the first element's fields
     * follow the same null and empty rules as recordRenderAD.
     */
    public static void recordClickShowAD(int tu, List<AD> ads, int status) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", EVENT_CLICK_SHOW_AD);
            map.put("ts", System.currentTimeMillis());
            map.put("tu", tu);
            map.put("status", status);
            if (ads != null) {
                map.put("adSize", ads.size()); //使用这个tu返回的广告个数
                if (ads.size() > 0) {
                    AD ad = ads.get(0);
                    if (ad != null) {
                        map.put("placementId", ad.getPlacementId());
                        map.put("pidS", ad.getS());
                        map.put("tuS", ad.getTuS());
                        map.put("lineItem", ADHelper.getLineItemId(ad));
                    }
                }
            }
            TLog.i(PATH_ADS_TRACK, tu + " " + EVENT_CLICK_SHOW_AD);
            TLog.i(PATH_ADS_TRACK, map.toString());
            StatRecorder.record(PATH_ADS_TRACK, map);
        } catch (Exception e) {

        }
    }

    public static void recordContextNull(int tu) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", EVENT_CONTEXT_NULL);
            map.put("ts", System.currentTimeMillis());
            map.put("tu", tu);
            TLog.i(PATH_ADS_TRACK, tu + " " + EVENT_CONTEXT_NULL);
            TLog.i(PATH_ADS_TRACK, map.toString());
            StatRecorder.record(PATH_ADS_TRACK, map);
        } catch (Exception e) {

        }
    }
}
