/*
 * Records reward-ad tracking events for a platform number and placement ID. Each method builds a
 * map holding the event name, platform, placementId and the current time in milliseconds. It
 * writes the event name and then the map to TLog under path_ads_track, and passes the map to
 * StatRecorder.record under the same path. Any Exception thrown along the way is caught and
 * dropped, so a failed record does not reach the caller.
 */
package com.daltedex.ads.platform;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;

public class StatConst {
    private static final String EVENT_GET_REWARD_ERROR = "event_get_reward_error";
    private static final String EVENT_GET_REWARD_LOAD = "event_get_reward_load";
    private static final String EVENT_GET_REWARD_CACHED = "event_get_reward_cached";

    private static final String PATH_ADS_TRACK = "path_ads_track";

    /**
     * Example: recordRewardCached(101, "p1") records a map with event=event_get_reward_cached,
     * platform=101, placementId=p1 and a ts timestamp.
     */
    public static void recordRewardCached(int platform, String placementId) {
        try {
            HashMap<String, Object> args = new HashMap<>();
            args.put("event", EVENT_GET_REWARD_CACHED);
            args.put("platform", platform);
            args.put("placementId", placementId);
            args.put("ts", System.currentTimeMillis());

            TLog.i(PATH_ADS_TRACK, EVENT_GET_REWARD_CACHED);
            // HashMap.toString lists the entries in hash order, so the key order in this log line
            // is not fixed.
            TLog.i(PATH_ADS_TRACK, args.toString());

            StatRecorder.record(PATH_ADS_TRACK, args);
        } catch (Exception ignored) {

        }

    }

    /**
     * Has the same shape as the other two events, plus errorCode and errorMsg; a null msg is
     * stored as a null value, since HashMap accepts nulls.
     */
    public static void recordRewardError(int platform, String placementId, int errCode, String msg) {
        try {
            HashMap<String, Object> args = new HashMap<>();
            args.put("event", EVENT_GET_REWARD_ERROR);
            args.put("platform", platform);
            args.put("placementId", placementId);
            args.put("ts", System.currentTimeMillis());
            args.put("errorCode", errCode);
            args.put("errorMsg", msg);

            TLog.i(PATH_ADS_TRACK, EVENT_GET_REWARD_ERROR);
            TLog.i(PATH_ADS_TRACK, args.toString());

            StatRecorder.record(PATH_ADS_TRACK, args);
        } catch (Exception ignored) {

        }
    }

    public static void recordRewardLoad(int platform, String placementId) {
        try {
            HashMap<String, Object> args = new HashMap<>();
            args.put("event", EVENT_GET_REWARD_LOAD);
            args.put("platform", platform);
            args.put("placementId", placementId);
            args.put("ts", System.currentTimeMillis());

            TLog.i(PATH_ADS_TRACK, EVENT_GET_REWARD_LOAD);
            TLog.i(PATH_ADS_TRACK, args.toString());

            StatRecorder.record(PATH_ADS_TRACK, args);
        } catch (Exception ignored) {

        }
    }
}
