/*
 * Handles the rule dialog's close click. The join point's static part is built when the class
 * loads; onClick combines it with this listener and the view, wraps them in a
 * RuleCloseClickClosure and hands that to the tracer object. The closure's run then calls
 * onClick_aroundBody0, which dismisses the dialog and records a close event.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.lang.JoinPoint;

class RuleCloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    /**
     * The dialog to close, fixed at construction; a new listener is made per dialog.
     */
    final LotteryRuleDialog dialog;

    static {
        initJoinPoints();
    }

    RuleCloseClickListener(LotteryRuleDialog dialog) {
        this.dialog = dialog;
    }

    // Builds the static join point used by the click tracing aspect.
    private static void initJoinPoints() {
        Factory mFactory = new Factory("LotteryRuleDialog.java", RuleCloseClickListener.class);
        onClickJoinPoint = mFactory.makeSJP("method-execution",
                mFactory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.lottery.dialog.LotteryRuleDialog$1", "android.view.View", "v", "", "void"), 63);
    }

    static final void onClick_aroundBody0(RuleCloseClickListener listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        StatRecorder.recordEvent("path_lottery", "lottery_rule_close");
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this,v);
        com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
        tracer.e(new RuleCloseClickClosure(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
