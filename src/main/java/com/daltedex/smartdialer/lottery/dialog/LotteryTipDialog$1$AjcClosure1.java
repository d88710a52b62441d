package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import c.a.a.a.a_2;

/**
 * Runs the original click body when the tracing aspect proceeds.
 */
public class LotteryTipDialog$1$AjcClosure1 extends a_2 {
    public LotteryTipDialog$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryTipDialog$1.onClick_aroundBody0((LotteryTipDialog$1)state[0],(View)state[1],(org.aspectj.lang.a_2)state[2]);
        return null;
    }
}
