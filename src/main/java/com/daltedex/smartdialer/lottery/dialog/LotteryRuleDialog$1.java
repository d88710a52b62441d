package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import c.a.a.b.b_2;

import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.lang.a_2;

class LotteryRuleDialog$1 implements View.OnClickListener {
    private static a_2.a_3 onClickJoinPoint = null;
    final LotteryRuleDialog dialog;

    static {
        initJoinPoints();
    }

    LotteryRuleDialog$1(LotteryRuleDialog dialog) {
        this.dialog = dialog;
    }

    // Builds the static join point used by the click tracing aspect.
    private static void initJoinPoints() {
        b_2 mFactory = new b_2("LotteryRuleDialog.java", LotteryRuleDialog$1.class);
        onClickJoinPoint = mFactory.a("method-execution",
                mFactory.a("1", "onClick", "com.daltedex.smartdialer.lottery.dialog.LotteryRuleDialog$1", "android.view.View", "v", "", "void"), 63);
    }

    static final void onClick_aroundBody0(LotteryRuleDialog$1 listener, View view, a_2 joinPoint) {
        listener.dialog.dismiss();
        StatRecorder.recordEvent("path_lottery", "lottery_rule_close");
    }

    @Override
    public void onClick(View v) {
        a_2 joinPoint = b_2.a(onClickJoinPoint, this, this,v);
        com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
        tracer.e(new LotteryRuleDialog$1$AjcClosure1(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
