package com.daltedex.smartdialer.commercial.web;

import android.content.Intent;
import android.provider.Settings;

import c.a.a.b.b_2;

import org.aspectj.lang.a_2;

/**
 * Settings button on the error widget; opens system settings through the tracing aspect.
 */
class SettingsClickListener implements android.view.View.OnClickListener {

   private static a_2.a_3 onClickJoinPoint;

   final BrowserActivity activity;

   static {
      preClinit();
   }

   SettingsClickListener(BrowserActivity a) {
      activity = a;
   }

   private static void preClinit() {
      b_2 factory = new b_2("BrowserActivity.java", SettingsClickListener.class);
      StringBuilder modifiers = new StringBuilder();
      modifiers.append("");
      modifiers.append("1");
      onClickJoinPoint = factory.a("method-execution", factory.a(modifiers.toString(), "onClick", "com.daltedex.smartdialer.commercial.web.BrowserActivity$5", "android.view.View", "v", "", "void"), 185);
   }

   /**
    * Settings open only when some activity resolves the intent, so no launch is attempted without
    * a handler.
    */
   static final void onClickBody(SettingsClickListener listener, android.view.View view, a_2 joinPoint) {
      Intent intent = new Intent(Settings.ACTION_SETTINGS);
      if(BrowserActivity.hasActivityResolver(intent)){
         listener.activity.startActivity(intent);
      }
   }

   public void onClick(android.view.View view) {
      // the click body runs through the tracing aspect
      a_2 joinPoint = b_2.a(onClickJoinPoint, this, this, view);
      com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
      Object state = new Object[]{this, view, joinPoint};
      SettingsClickClosure closure = new SettingsClickClosure((Object[])state);
      tracer.e(closure.linkClosureAndJoinPoint(69648));
   }
}
