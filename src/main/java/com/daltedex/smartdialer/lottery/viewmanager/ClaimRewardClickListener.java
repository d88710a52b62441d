/*
 * Handles a tap on a finished task's claim button. onClick builds a join point from the static
 * part prepared once at class load, packs itself, the view and that join point into a
 * ClaimRewardClickClosure, and passes it to b_2.a().e. The closure's run calls
 * onClick_aroundBody0, which holds the actual claim logic.
 */
package com.daltedex.smartdialer.lottery.viewmanager;

import android.text.TextUtils;
import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.lottery.task.TaskItem;
import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.lang.JoinPoint;

class ClaimRewardClickListener implements View.OnClickListener {
    /**
     * Set once in the static block and shared by every instance, because it describes the method,
     * not a single click.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final TaskViewManager.ViewHolder holder;
    final TaskItem item;
    final int position;

    static {
        initJoinPoints();
    }

    ClaimRewardClickListener(TaskViewManager.ViewHolder viewHolder, TaskItem taskItem, int i) {
        this.holder = viewHolder;
        this.item = taskItem;
        this.position = i;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TaskViewManager.java", ClaimRewardClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.lottery.viewmanager.TaskViewManager$ViewHolder$2", "android.view.View", "v", "", "void"), 198);
    }

    static final void onClick_aroundBody0(ClaimRewardClickListener listener, View view, JoinPoint joinPoint) {
        // Marks the task as claimed under its id. bindTask checks this flag first, so the row then
        // shows the claimed, disabled state.
        PrefUtil.setKey(listener.item.id, true);
        PanelViewManager panelViewManager = (PanelViewManager) listener.holder.manager.mCallback.getPresenter("panel");
        // The level_80 task grants two draw chances, and every other task grants one.
        if (TextUtils.equals(listener.item.id, "level_80")) {
            panelViewManager.updateRewardCount(2);
        } else {
            panelViewManager.updateRewardCount(1);
        }
        // The position was captured at bind time, so this redraws the row that was bound when the
        // listener was created.
        listener.holder.manager.mAdapter.notifyItemChanged(listener.position);
        StatRecorder.recordEventWithExtra("path_lottery", "lottery_task_got", "lottery_task_got", listener.position);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        com.cloud.autotrack.tracer.aspect.b_2 aspect = com.cloud.autotrack.tracer.aspect.b_2.a();
        aspect.e(new ClaimRewardClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
