/*
 * Handles a tap on the watch-video row's button. onClick builds a join point from the static part
 * prepared once at class load, wraps itself, the view and that join point in a
 * WatchVideoClickClosure, and passes it to b_2.a().e. The closure's run calls onClick_aroundBody0,
 * which asks the manager's callback to show the video and records a stat with the row position.
 */
package com.daltedex.smartdialer.lottery.viewmanager;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.lang.JoinPoint;

class WatchVideoClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final TaskViewManager.ViewHolder holder;
    final int position;

    static {
        initJoinPoints();
    }

    WatchVideoClickListener(TaskViewManager.ViewHolder viewHolder, int i) {
        this.holder = viewHolder;
        this.position = i;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TaskViewManager.java", WatchVideoClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.lottery.viewmanager.TaskViewManager$ViewHolder$1", "android.view.View", "v", "", "void"), 173);
    }

    static final void onClick_aroundBody0(WatchVideoClickListener listener, View view, JoinPoint joinPoint) {
        // This body writes no prefs and rebinds no row. The watch row changes state only through
        // the manager's refresh methods.
        listener.holder.manager.mCallback.showWatchVideo();
        StatRecorder.recordEventWithExtra("path_lottery", "lottery_task_got", "lottery_task_got", listener.position);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        com.cloud.autotrack.tracer.aspect.b_2 aspect = com.cloud.autotrack.tracer.aspect.b_2.a();
        aspect.e(new WatchVideoClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
