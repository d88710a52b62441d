package com.daltedex.smartdialer.lottery.viewmanager;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the listener, view and join point into the traced call of the watch-video click body.
 */
public class TaskViewManager$ViewHolder$1$AjcClosure1 extends AroundClosure{
    public TaskViewManager$ViewHolder$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TaskViewManager$ViewHolder$1.onClick_aroundBody0((TaskViewManager$ViewHolder$1) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
