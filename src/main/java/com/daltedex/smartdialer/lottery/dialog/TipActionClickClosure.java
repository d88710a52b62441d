/*
 * Holds, in order, the tip action listener, the clicked view and the join point in its state
 * array; run passes them to TipActionClickListener.onClick_aroundBody0 and returns null.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the original click body when the tracing aspect proceeds.
 */
public class TipActionClickClosure extends AroundClosure {
    public TipActionClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TipActionClickListener.onClick_aroundBody0((TipActionClickListener)state[0],(View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
