/*
 * Unpacks state as listener, view and join point, in the order SettingsClickListener.onClick packs
 * them, and runs the settings click body.
 */
package com.daltedex.smartdialer.commercial.web;

import org.aspectj.runtime.internal.AroundClosure;

public class SettingsClickClosure extends AroundClosure {

   public SettingsClickClosure(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      SettingsClickListener.onClickBody((SettingsClickListener)state[0], (android.view.View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
      return null;
   }
}
