/*
 * Handles the error widget's retry action. Each click is packed with its view and a join point
 * into a closure for the tracer, and the closure's run calls onClickBody. The body hides the error
 * widget, reloads the activity's url and raises mReload.
 */
package com.daltedex.smartdialer.commercial.web;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

class RetryClickListener implements android.view.View.OnClickListener {

   private static JoinPoint.StaticPart onClickJoinPoint;

   final BrowserActivity activity;

   static {
      preClinit();
   }

   RetryClickListener(BrowserActivity a) {
      activity = a;
   }

   private static void preClinit() {
      Factory factory = new Factory("BrowserActivity.java", RetryClickListener.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.commercial.web.BrowserActivity$4", "android.view.View", "v", "", "void"), 175);
   }

   static final void onClickBody(RetryClickListener listener, android.view.View view, JoinPoint joinPoint) {
      listener.activity.mWebError.setVisibility(View.GONE);
      if (listener.activity.url != null)
         listener.activity.mWebView.loadUrl(listener.activity.url);

      // mReload is set after loadUrl yet still before that load finishes, because the page
      // callbacks arrive later on the main thread; onPageFinished then shows the web view again.
      listener.activity.mReload = true;
   }

   public void onClick(android.view.View view) {
      // the click body runs through the tracing aspect
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
      com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
      Object[] state = {this, view, joinPoint};
      RetryClickClosure closure = new RetryClickClosure(state);
      tracer.e(closure.linkClosureAndJoinPoint(69648));
   }
}
