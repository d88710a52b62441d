package com.daltedex.smartdialer.v6;

import android.view.View;

import c.a.a.b.b_2;

import com.daltedex.smartdialer.lottery.LotteryActivity;

import org.aspectj.lang.a_2;

/**
 * Click listener for the lottery button that routes clicks through the tracer aspect before
 * opening the lottery page.
 */
class LotteryClickListener implements View.OnClickListener {
    private static a_2.a_3 ajc$tjp_0 = null;
    final TPDTabActivity tabActivity;

    static {
        ajc$preClinit();
    }

    LotteryClickListener(TPDTabActivity activity) {
        tabActivity = activity;
    }

    /**
     * The join point is registered under TPDTabActivity's file and its inner class name, so
     * tracked clicks are attributed to TPDTabActivity$1 rather than this class.
     */
    private static void ajc$preClinit() {
        b_2 factory = new b_2("TPDTabActivity.java", LotteryClickListener.class);
        ajc$tjp_0 = factory.a("method-execution",
                factory.a("1", "onClick", "com.daltedex.smartdialer.v6.TPDTabActivity$1", "android.view.View", "v", "", "void"),
                114);
    }

    static final void onClick_aroundBody0(LotteryClickListener listener, View v, a_2 joinPoint) {
        LotteryActivity.start(listener.tabActivity);
    }

    @Override
    public void onClick(View v) {
        // Click handling runs through the autotrack tracer aspect
        a_2 joinPoint = b_2.a(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
        Object[] args = {this, v, joinPoint};
        // The array order this, v, joinPoint must match the casts in LotteryClickClosure.
        tracer.e(new LotteryClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
