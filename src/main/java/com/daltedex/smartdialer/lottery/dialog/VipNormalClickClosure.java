/*
 * Hands the normal-button click to AspectJ around advice. run ignores its args and reads the array
 * saved at construction: listener at 0, view at 1 and join point at 2, the order onClick builds.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

 public class VipNormalClickClosure extends AroundClosure {

    public VipNormalClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        View view = (View) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        VipNormalClickListener.onClick_aroundBody0((VipNormalClickListener) state[0], view, joinPoint);
        return null;
    }

}
