package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the original click body when the tracing aspect proceeds.
 */
public class LotteryTipDialog$2$AjcClosure1 extends AroundClosure {
    public LotteryTipDialog$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryTipDialog$2.onClick_aroundBody0((LotteryTipDialog$2)state[0],(View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
