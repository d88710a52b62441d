/*
 * Handles the tip dialog's action button. The static join point part is built when the class
 * loads, and onClick wraps this listener, the view and a fresh join point in a
 * TipActionClickClosure for the tracer object. The closure's run calls onClick_aroundBody0, which
 * records an action event, dismisses the dialog and then calls onAction.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;

class TipActionClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final LotteryTipDialog dialog;

    static {
        initJoinPoints();
    }

    TipActionClickListener(LotteryTipDialog dialog) {
        this.dialog = dialog;
    }

    // Builds the static join point used by the click tracing aspect.
    private static void initJoinPoints() {
        Factory mFactory = new Factory("LotteryTipDialog.java", TipActionClickListener.class);
        onClickJoinPoint = mFactory.makeSJP("method-execution",
                mFactory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.lottery.dialog.LotteryTipDialog$1", "android.view.View", "v", "", "void"), 81);
    }

    static final void onClick_aroundBody0(TipActionClickListener listener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_lottery", "lottery_tip_action");
        listener.dialog.dismiss();
        // The callback is optional, and it runs only after dismiss, so onAction sees a dialog that
        // is already closed.
        if (listener.dialog.mCallback != null) {
            listener.dialog.mCallback.onAction();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint=Factory.makeJP(onClickJoinPoint,this,this,v);
        com.cloud.autotrack.tracer.aspect.b_2 tracer= com.cloud.autotrack.tracer.aspect.b_2.a();
        tracer.e(new TipActionClickClosure(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
