/*
 * AroundClosure the tracer runs to perform LandingPageActivity's real click body, casting its
 * state array by index to activity, view and join point.
 */
package com.daltedex.smartdialer.v6;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class LandingPageClickClosure extends AroundClosure{
    public LandingPageClickClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[]args){

		LandingPageActivity.onClick_aroundBody0((LandingPageActivity)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
		return null;
    }
}
