/*
 * Builds key-value maps for usage statistics, stamps each with the current time under
 * StatConst.TIMESTAMP, and passes it to UsageRecorder with a usage type and a path. A static
 * initializer registers UsageAssist with UsageRecorder and caches whether the build is the Google
 * channel. When it is, record, recordAD, recordWithType and realTimeSend return without recording
 * or sending. The single-value helpers build a fresh map and funnel into record(path, data).
 * recordCustomEvent validates the name, merges extras, records under PATH_CUSTOM_EVENT and then
 * requests an immediate send.
 */
package com.daltedex.smartdialer.usage;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

public class StatRecorder {
    private static final String EVENT = "event";
    private static final String TAG = StatRecorder.class.getSimpleName();

    /**
     * Set once in the static block and never changed afterwards.
     */
    private static boolean sIsGoogleChannel;

    static {
        // Runs on first use of the class, so UsageRecorder already has its assistant before any
        // record call here reaches it.
        UsageRecorder.initialize(new UsageAssist());
        sIsGoogleChannel = ChannelCodeUtils.isGoogleChannel();
    }

    public static void realTimeSend() {
        if (sIsGoogleChannel)
            return;
        UsageRecorder.send(true);
    }

    /**
     * For example, record("path_tech", "x", 1) records {x=1, timestamp=now} under USAGE_TYPE.
     */
    public static void record(String path, String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        record(path, data);
    }

    /**
     * Adds the timestamp to the caller's own map, so the map must be mutable; an unmodifiable map
     * throws UnsupportedOperationException here. record(path, data) and recordWithType have the
     * same requirement.
     */
    public static void recordAD(String path, Map<String, Object> data) {
        if (sIsGoogleChannel)
            return;
        data.put(StatConst.TIMESTAMP, System.currentTimeMillis());
        UsageRecorder.record(StatConst.USAGE_TYPE_AD, path, data);
    }

    public static void recordActive(String path, String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        data.put(StatConst.TIMESTAMP, System.currentTimeMillis());
        // On the Google channel recordWithType returns early and records nothing.
        recordWithType(StatConst.USAGE_ACTIVE_TYPE, path, data);
        // Records the same map again, already timestamped above, under EDEN_USAGE_TYPE. This call
        // sits outside the channel check in recordWithType.
        UsageRecorder.record(StatConst.EDEN_USAGE_TYPE, path, data);
    }

    public static void recordCustomEvent(String eventName) {
        recordCustomEvent(eventName, null, null);
    }

    public static void recordData(String dataName, String path, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(dataName, value);
        record(path, data);
    }

    public static void recordEvent(String path, String value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(EVENT, value);
        record(path, data);
    }

    /**
     * Keys share one HashMap. If extKey is "event", extValue replaces the event; if it is
     * "timestamp", record overwrites it with the current time.
     */
    public static void recordEventWithExtra(String path, String event, String extKey, Object extValue) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(EVENT, event);
        data.put(extKey, extValue);
        record(path, data);
    }

    public static void recordWithType(String type, String path, Map<String, Object> data) {
        if (sIsGoogleChannel)
            return;
        data.put(StatConst.TIMESTAMP, System.currentTimeMillis());
        UsageRecorder.record(type, path, data);
    }

    public static void recordCustomEvent(String eventName, Number eventValue) {
        recordCustomEvent(eventName, eventValue, null);
    }

    public static void recordCustomEvent(String eventName, Map<String, Object> eventExt) {
        recordCustomEvent(eventName, null, eventExt);
    }

    public static void record(String path, Map<String, Object> data) {

        if (sIsGoogleChannel)
            return;
        // Written last, so any "timestamp" the caller put in the map is replaced.
        data.put(StatConst.TIMESTAMP, System.currentTimeMillis());
        UsageRecorder.record(StatConst.USAGE_TYPE, path, data);
    }

    public static void recordCustomEvent(String eventName, Number eventValue, Map<String, Object> eventExt) {
        // Null and whitespace-only names are dropped with a warning. Other names are trimmed, so "
        // call " is recorded as "call".
        eventName = eventName == null ? "" : eventName.trim();
        if (eventName.isEmpty()) {
            TLog.w(TAG, "ignored empty event name");
            return;
        }
        TLog.d(TAG, "packing event data: " + eventName);
        Map<String, Object> data = new HashMap<String, Object>();

        data.put(StatConst.CUSTOM_EVENT_NAME, eventName);
        if (eventValue != null)
            data.put(StatConst.CUSTOM_EVENT_VALUE, eventValue);
        if (eventExt != null) {
            // Removing these keys edits the caller's map, which must be mutable. Putting the
            // extras after the name also means no remaining extra key can collide with it.
            eventExt.remove(StatConst.CUSTOM_EVENT_NAME);
            eventExt.remove(StatConst.CUSTOM_EVENT_VALUE);
            data.putAll(eventExt);
        }
        // eventExt is logged after the name and value keys have been removed from it.
        TLog.d(TAG, "sending event data: (" + eventName + ", " + eventValue + ", " + eventExt + ")");
        record(StatConst.PATH_CUSTOM_EVENT, data);
        // Runs after the record so the new event is included in the send; on the Google channel
        // both calls return without effect.
        realTimeSend();
    }

    public static void recordData(String dataName, String path) {
        Map<String, Object> data = new HashMap<String, Object>();
        // The value is the current time in milliseconds, so the record holds two times, under
        // dataName and under timestamp. They can differ by the few milliseconds between the two
        // reads.
        data.put(dataName, System.currentTimeMillis());
        record(path, data);
    }
}
