package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;

class LotteryTipDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final LotteryTipDialog dialog;

    static {
        initJoinPoints();
    }

    LotteryTipDialog$1(LotteryTipDialog dialog) {
        this.dialog = dialog;
    }

    // Builds the static join point used by the click tracing aspect.
    private static void initJoinPoints() {
        Factory mFactory = new Factory("LotteryTipDialog.java", LotteryTipDialog$1.class);
        onClickJoinPoint = mFactory.makeSJP("method-execution",
                mFactory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.lottery.dialog.LotteryTipDialog$1", "android.view.View", "v", "", "void"), 81);
    }

    static final void onClick_aroundBody0(LotteryTipDialog$1 listener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_lottery", "lottery_tip_action");
        listener.dialog.dismiss();
        if (listener.dialog.mCallback != null) {
            listener.dialog.mCallback.onAction();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint=Factory.makeJP(onClickJoinPoint,this,this,v);
        com.cloud.autotrack.tracer.aspect.b_2 tracer= com.cloud.autotrack.tracer.aspect.b_2.a();
        tracer.e(new LotteryTipDialog$1$AjcClosure1(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
