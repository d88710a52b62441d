/*
 * Runs a pending-task click through an AspectJ around-closure. The constructor's array becomes the
 * closure state, and run passes the stored listener, view and join point to the real click body.
 */
package com.daltedex.smartdialer.lottery.viewmanager;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class PendingTaskClickClosure extends AroundClosure{
    public PendingTaskClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PendingTaskClickListener.onClick_aroundBody0((PendingTaskClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
