/*
 * Handles the browser's back button by passing each click to the tracer as a join point wrapped in
 * a closure, and the closure's run then calls onBackPressed on the owning activity. The static
 * join point part is built once when the class loads. onClick adds the per-click parts and packs
 * them into the closure state.
 */
package com.daltedex.smartdialer.commercial.web;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

class BackClickListener implements android.view.View.OnClickListener {

   private static JoinPoint.StaticPart onClickJoinPoint;

   final BrowserActivity activity;

   static {
      preClinit();
   }

   BackClickListener(BrowserActivity a) {
      activity = a;
   }

   private static void preClinit() {
      Factory factory = new Factory("BrowserActivity.java", BackClickListener.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.commercial.web.BrowserActivity$1", "android.view.View", "v", "", "void"), 76);
   }

   /**
    * Delegates to onBackPressed, which steps back through the web history before leaving the
    * screen.
    */
   static final void onClickBody(BackClickListener listener, android.view.View view, JoinPoint joinPoint) {
      listener.activity.onBackPressed();
   }

   public void onClick(android.view.View view) {
      // the click body runs through the tracing aspect
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
      com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
      Object[] state = {this, view, joinPoint};
      BackClickClosure closure = new BackClickClosure(state);
      tracer.e(closure.linkClosureAndJoinPoint(69648));
   }
}
