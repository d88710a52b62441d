/*
 * Handles the error widget's settings action. As with the other listeners, each click becomes a
 * join point and closure handed to the tracer, and the closure runs onClickBody, which opens the
 * system settings screen.
 */
package com.daltedex.smartdialer.commercial.web;

import android.content.Intent;
import android.provider.Settings;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

class SettingsClickListener implements android.view.View.OnClickListener {

   private static JoinPoint.StaticPart onClickJoinPoint;

   final BrowserActivity activity;

   static {
      preClinit();
   }

   SettingsClickListener(BrowserActivity a) {
      activity = a;
   }

   private static void preClinit() {
      Factory factory = new Factory("BrowserActivity.java", SettingsClickListener.class);
      // The static part is built once at class load and shared by every click.
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.commercial.web.BrowserActivity$5", "android.view.View", "v", "", "void"), 185);
   }

   static final void onClickBody(SettingsClickListener listener, android.view.View view, JoinPoint joinPoint) {
      Intent intent = new Intent(Settings.ACTION_SETTINGS);
      // Because of the resolver check, a device with no settings activity ignores the tap instead
      // of having startActivity throw ActivityNotFoundException.
      if(BrowserActivity.hasActivityResolver(intent)){
         listener.activity.startActivity(intent);
      }
   }

   public void onClick(android.view.View view) {
      // the click body runs through the tracing aspect
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
      com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
      Object[] state = {this, view, joinPoint};
      SettingsClickClosure closure = new SettingsClickClosure(state);
      tracer.e(closure.linkClosureAndJoinPoint(69648));
   }
}
