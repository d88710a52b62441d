/*
 * Runs a claim-reward click through an AspectJ around-closure. The constructor's array becomes the
 * closure state, and run passes the stored listener, view and join point to the real click body.
 */
package com.daltedex.smartdialer.lottery.viewmanager;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ClaimRewardClickClosure extends AroundClosure{
    public ClaimRewardClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClaimRewardClickListener.onClick_aroundBody0((ClaimRewardClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
