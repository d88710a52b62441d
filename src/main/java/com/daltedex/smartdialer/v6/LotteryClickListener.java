/*
 * Handles clicks on TPDTabActivity's lottery button. Each click is wrapped in a join point and
 * handed to the autotrack tracer through a LotteryClickClosure. The closure's run calls
 * onClick_aroundBody0, which opens LotteryActivity from the held tab activity.
 */
package com.daltedex.smartdialer.v6;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.smartdialer.lottery.LotteryActivity;

import org.aspectj.lang.JoinPoint;

class LotteryClickListener implements View.OnClickListener {
    /**
     * Set once at class initialization by ajc$preClinit; onClick depends on it being set.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final TPDTabActivity tabActivity;

    static {
        ajc$preClinit();
    }

    LotteryClickListener(TPDTabActivity activity) {
        tabActivity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TPDTabActivity.java", LotteryClickListener.class);
        // The signature names TPDTabActivity$1 as the declaring type rather than this class, so
        // traced clicks report under that name.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.v6.TPDTabActivity$1", "android.view.View", "v", "", "void"),
                114);
    }

    static final void onClick_aroundBody0(LotteryClickListener listener, View v, JoinPoint joinPoint) {
        LotteryActivity.start(listener.tabActivity);
    }

    @Override
    public void onClick(View v) {
        // Click handling runs through the autotrack tracer aspect
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
        Object[] args = {this, v, joinPoint};
        tracer.e(new LotteryClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
