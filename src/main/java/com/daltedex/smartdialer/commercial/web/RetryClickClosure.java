/*
 * Unpacks state as listener, view and join point, in the order RetryClickListener.onClick packs
 * them, and runs the retry click body.
 */
package com.daltedex.smartdialer.commercial.web;

import org.aspectj.runtime.internal.AroundClosure;

public class RetryClickClosure extends AroundClosure {

   public RetryClickClosure(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      RetryClickListener.onClickBody((RetryClickListener)state[0], (android.view.View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
      return null;
   }
}
