/*
 * Handles a tap on an unfinished task's progress button. onClick builds a join point from the
 * static part prepared once at class load, wraps itself, the view and that join point in a
 * PendingTaskClickClosure, and passes it to b_2.a().e. The closure's run calls
 * onClick_aroundBody0, which sends the player toward the task.
 */
package com.daltedex.smartdialer.lottery.viewmanager;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.smartdialer.lottery.task.TaskItem;
import com.daltedex.smartdialer.lottery.task.TypeAction;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.UnityUtil;

import org.aspectj.lang.JoinPoint;

class PendingTaskClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final TaskViewManager.ViewHolder holder;
    final TaskItem item;
    final int position;

    static {
        initJoinPoints();
    }

    PendingTaskClickListener(TaskViewManager.ViewHolder viewHolder, TaskItem taskItem, int i) {
        this.holder = viewHolder;
        this.item = taskItem;
        this.position = i;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TaskViewManager.java", PendingTaskClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.lottery.viewmanager.TaskViewManager$ViewHolder$3", "android.view.View", "v", "", "void"), 215);
    }

    /**
     * joinPoint is not read here. Only the listener's item, holder and position are used.
     */
    static final void onClick_aroundBody0(PendingTaskClickListener listener, View view, JoinPoint joinPoint) {
        TypeAction typeAction = listener.item.actionType;
        // Game tasks close the lottery activity and open the game, and home tasks close it and
        // resume the game. Any other action type skips both, but the stat below is still recorded.
        if (typeAction == TypeAction.ACTION_GAME) {
            listener.holder.manager.mActivity.finish();
            UnityUtil.gotoGame();
        } else if (typeAction == TypeAction.ACTION_HOME) {
            listener.holder.manager.mActivity.finish();
            UnityUtil.resumeGame();
        }
        StatRecorder.recordEventWithExtra("path_lottery", "lottery_task_pending", "lottery_task_pending", listener.position);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        com.cloud.autotrack.tracer.aspect.b_2 aspect = com.cloud.autotrack.tracer.aspect.b_2.a();
        aspect.e(new PendingTaskClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
