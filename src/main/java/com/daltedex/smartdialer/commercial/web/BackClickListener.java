package com.daltedex.smartdialer.commercial.web;

import c.a.a.b.b_2;

import org.aspectj.lang.a_2;

/**
 * Back button in the function bar; the click is routed through the tracing aspect, which then runs
 * onClickBody.
 */
class BackClickListener implements android.view.View.OnClickListener {

   private static a_2.a_3 onClickJoinPoint;

   final BrowserActivity activity;

   static {
      preClinit();
   }

   BackClickListener(BrowserActivity a) {
      activity = a;
   }

   /**
    * Builds the join point describing this click method once per class load, before any click.
    */
   private static void preClinit() {
      b_2 factory = new b_2("BrowserActivity.java", BackClickListener.class);
      StringBuilder modifiers = new StringBuilder();
      modifiers.append("");
      modifiers.append("1");
      onClickJoinPoint = factory.a("method-execution", factory.a(modifiers.toString(), "onClick", "com.daltedex.smartdialer.commercial.web.BrowserActivity$1", "android.view.View", "v", "", "void"), 76);
   }

   /**
    * The real click work: acts the same as the system back key.
    */
   static final void onClickBody(BackClickListener listener, android.view.View view, a_2 joinPoint) {
      listener.activity.onBackPressed();
   }

   public void onClick(android.view.View view) {
      // the click body runs through the tracing aspect
      a_2 joinPoint = b_2.a(onClickJoinPoint, this, this, view);
      com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
      Object state = new Object[]{this, view, joinPoint};
      BackClickClosure closure = new BackClickClosure((Object[])state);
      tracer.e(closure.linkClosureAndJoinPoint(69648));
   }
}
