/*
 * Tracks one ad and sends each of its events to Metis as a map built from the fixed tu and request
 * message plus the settable ad key, view and exposure time. Callers construct one record per ad,
 * may set the key and view, then call the on hooks as the ad plays out. Each hook reports one
 * named event, and onExpose also starts the clock that later events measure their duration
 * against.
 */
package com.daltedex.metis.quality.domestic;

import android.os.SystemClock;
import android.view.View;

import com.daltedex.metis.Metis;
import com.daltedex.metis.quality.model.AdRequestStateMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The life of one shown ad (exposure, SDK exposure, render, click, video events, close), each
 * recorded through Metis with the tu, the request, the ad key and the time since exposure.
 */
public class MetisAdRecord {
    private final int mTu;
    private final AdRequestStateMessage mMsg;
    private int mAdKey;
    private View mAdView;
    /**
     * Elapsed realtime of the last onExpose, or 0 until then, so events before exposure report the
     * time since boot as their duration.
     */
    private long mExposeTime;
    private boolean mRendered;

    public MetisAdRecord(int tu, AdRequestStateMessage msg) {
        mTu = tu;
        mMsg = msg;
    }

    public void setAdKey(int key) {
        mAdKey = key;
    }

    public void setAdView(View view) {
        mAdView = view;
    }

    /**
     * True once the ad has rendered, so its exposures are certain.
     */
    public boolean getCeratainAdFlag() {
        return mRendered;
    }

    public void onExpose() {
        // Set before recording, so the expose event itself reports a duration near 0.
        mExposeTime = SystemClock.elapsedRealtime();
        record("ad_expose");
    }

    public void onSDKExpose() {
        record("ad_sdk_expose");
    }

    public void onRenderSuccess() {
        mRendered = true;
        record("ad_render_success");
    }

    public void onRenderFail() {
        record("ad_render_fail");
    }

    public void onClicked() {
        record("ad_click");
    }

    public void onMeitsVideoAdComplete() {
        record("ad_video_complete");
    }

    public void onMeitsAdRewardVerify() {
        record("ad_reward_verify");
    }

    public void onMeitsAdSkipped() {
        record("ad_skipped");
    }

    public void onMeitsAdError() {
        record("ad_error");
    }

    public void onMetisAdClose() {
        record("ad_close");
    }

    public void onDestory() {
        record("ad_destroy");
        // Releases this record's reference to the view, so later records no longer read isShown.
        mAdView = null;
    }

    private void record(String event) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("tu", mTu);
        extra.put("platform", mMsg.platform);
        extra.put("placement_id", mMsg.placementId);
        extra.put("request_type", mMsg.requestAdType);
        extra.put("ad_key", mAdKey);
        extra.put("duration", SystemClock.elapsedRealtime() - mExposeTime);
        // view_shown is added only while a view is set, so it is absent before setAdView and after
        // onDestory.
        if (mAdView != null) {
            extra.put("view_shown", mAdView.isShown());
        }
        Metis.getInstance().record(event, extra);
    }
}
