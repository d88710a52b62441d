/*
 * Holds, in order, the prize dialog, the clicked view and the join point in its state array; run
 * reads them from there, ignoring its argument, calls onClick_aroundBody0 and returns null.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the original click body when the tracing aspect proceeds.
 */
public class PrizeDialogExpClickClosure extends AroundClosure {
    public PrizeDialogExpClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryPrizeDialogExp.onClick_aroundBody0((LotteryPrizeDialogExp)state[0],(View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
