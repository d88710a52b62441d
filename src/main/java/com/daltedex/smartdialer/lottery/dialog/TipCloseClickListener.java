/*
 * Handles the tip dialog's close view the same way the action listener handles its button. onClick
 * wraps this listener, the view and a join point in a TipCloseClickClosure for the tracer object,
 * and the closure's run calls onClick_aroundBody0. That method records a close event, dismisses
 * the dialog and then calls onClose if a callback is set.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;

class TipCloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final LotteryTipDialog dialog;

    static {
        initJoinPoints();
    }

    TipCloseClickListener(LotteryTipDialog dialog) {
        this.dialog = dialog;
    }

    // Builds the static join point used by the click tracing aspect.
    private static void initJoinPoints() {
        Factory mFactory = new Factory("LotteryTipDialog.java", TipCloseClickListener.class);
        onClickJoinPoint = mFactory.makeSJP("method-execution",
                mFactory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.lottery.dialog.LotteryTipDialog$2", "android.view.View", "v", "", "void"), 91);
    }

    static final void onClick_aroundBody0(TipCloseClickListener listener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_lottery", "lottery_tip_close");
        listener.dialog.dismiss();
        // The null check lets the tip dialog be used with no callback at all; in that case,
        // closing only logs the event and dismisses.
        if (listener.dialog.mCallback != null) {
            listener.dialog.mCallback.onClose();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint=Factory.makeJP(onClickJoinPoint,this,this,v);
        com.cloud.autotrack.tracer.aspect.b_2 tracer= com.cloud.autotrack.tracer.aspect.b_2.a();
        tracer.e(new TipCloseClickClosure(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
