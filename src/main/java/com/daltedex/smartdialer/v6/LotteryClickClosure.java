/*
 * AroundClosure the tracer runs to perform LotteryClickListener's real click body, casting its
 * state array by index to listener, view and join point.
 */
package com.daltedex.smartdialer.v6;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class LotteryClickClosure extends AroundClosure{
    public LotteryClickClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[]args){

		LotteryClickListener.onClick_aroundBody0((LotteryClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
		return null;
    }
}
