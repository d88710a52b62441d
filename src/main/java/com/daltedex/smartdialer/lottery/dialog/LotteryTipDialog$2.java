package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import c.a.a.b.b_2;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.a_2;

class LotteryTipDialog$2 implements View.OnClickListener {
    private static a_2.a_3 onClickJoinPoint = null;
    final LotteryTipDialog dialog;

    static {
        initJoinPoints();
    }

    LotteryTipDialog$2(LotteryTipDialog dialog) {
        this.dialog = dialog;
    }

    // Builds the static join point used by the click tracing aspect.
    private static void initJoinPoints() {
        b_2 mFactory = new b_2("LotteryTipDialog.java", LotteryTipDialog$2.class);
        onClickJoinPoint = mFactory.a("method-execution",
                mFactory.a("1", "onClick", "com.daltedex.smartdialer.lottery.dialog.LotteryTipDialog$2", "android.view.View", "v", "", "void"), 91);
    }

    static final void onClick_aroundBody0(LotteryTipDialog$2 listener, View view, a_2 joinPoint) {
        StatRecorder.recordEvent("path_lottery", "lottery_tip_close");
        listener.dialog.dismiss();
        if (listener.dialog.mCallback != null) {
            listener.dialog.mCallback.onClose();
        }
    }

    @Override
    public void onClick(View v) {
        a_2 joinPoint=b_2.a(onClickJoinPoint,this,this,v);
        com.cloud.autotrack.tracer.aspect.b_2 tracer= com.cloud.autotrack.tracer.aspect.b_2.a();
        tracer.e(new LotteryTipDialog$2$AjcClosure1(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
