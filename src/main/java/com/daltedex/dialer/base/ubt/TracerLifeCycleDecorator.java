/*
 * As Application.ActivityLifecycleCallbacks, reacts to resume and pause only, tracing page_in and
 * page_out through TracerWrapper; the other callbacks do nothing. TracerWrapper logs only after
 * its init has named a process.
 */
package com.daltedex.dialer.base.ubt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Feeds the pages' entering and leaving to TracerWrapper.
 */
public class TracerLifeCycleDecorator implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume fires again each time an activity returns to the foreground, so one activity can
        // log several page_in lines.
        TracerWrapper.trace("page_in", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Android pauses the leaving activity before resuming the next, so its page_out comes
        // before the next page_in.
        TracerWrapper.trace("page_out", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
