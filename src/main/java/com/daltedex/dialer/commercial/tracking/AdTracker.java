/*
 * Collects fixed keys through a Builder into a map that the tracker then reuses for every event.
 * Each record call writes event and ts into that one map and passes it to StatRecorder, so keys
 * set by an earlier call, such as raw, are still present on later records.
 */
package com.daltedex.dialer.commercial.tracking;

import android.content.Context;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;

/**
 * Records the exposures and clicks of one placement's ad under the ad tracking path.
 */
public class AdTracker {
    private static final String PATH_AD_TRACKER = "path_ad_tracker";
    private final HashMap<String, Object> mValues;

    private AdTracker(HashMap<String, Object> values) {
        // Takes the builder's map itself, so setters called on the builder after build() still
        // change this tracker's values.
        mValues = values;
    }

    public void onAdClicked() {
        record("ad_click");
    }

    /**
     * raw is the SDK object of the exposed ad, or null.
     */
    public void onAdExposed(Object raw) {
        // Only the simple class name of raw is stored, or null when raw is null.
        mValues.put("raw", raw != null ? raw.getClass().getSimpleName() : null);
        record("ad_expose");
    }

    private void record(String event) {
        mValues.put("event", event);
        mValues.put("ts", System.currentTimeMillis());
        StatRecorder.record(PATH_AD_TRACKER, mValues);
    }

    public static class Builder {
        private final HashMap<String, Object> mValues = new HashMap<>();

        public Builder(Context context) {
        }

        public Builder placementId(String placementId) {
            mValues.put("placement_id", placementId);
            return this;
        }

        public Builder token(String token) {
            mValues.put("token", token);
            return this;
        }

        public Builder tu(int tu) {
            mValues.put("tu", tu);
            return this;
        }

        public Builder seq(int seq) {
            mValues.put("seq", seq);
            return this;
        }

        public Builder s(String s) {
            mValues.put("s", s);
            return this;
        }

        public Builder platformId(int platformId) {
            mValues.put("platform", platformId);
            return this;
        }

        public AdTracker build() {
            return new AdTracker(mValues);
        }
    }
}
