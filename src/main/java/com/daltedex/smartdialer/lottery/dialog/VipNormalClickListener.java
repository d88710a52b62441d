package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;

/**
 * Click handler for the normal button. It reports a cancel and routes to onLotteryNormal.
 */
class VipNormalClickListener implements View.OnClickListener {
    /**
     * Set once by the static block before any click; every onClick reads it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryVipDialog dialog;

    static {
        ajc$preClinit();
    }

    VipNormalClickListener(LotteryVipDialog dialog) {
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        // The join-point metadata is built once, at class initialisation, and shared by every
        // click.
        Factory factory = new Factory("LotteryVipDialog.java", VipNormalClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.lottery.dialog.LotteryVipDialog$2", "android.view.View",
                "view", "", "void"), 66);
    }

    /**
     * This is the actual click body. It runs only through VipNormalClickClosure, so the aspect
     * sees every call. The stat is recorded before the listener is called and before the dialog is
     * dismissed.
     */
    static final void onClick_aroundBody0(VipNormalClickListener listener, View view, JoinPoint joinPoint) {
        // Recorded as a cancel, while the close button leads to the same onLotteryNormal under a
        // different event.
        StatRecorder.recordEvent("path_lottery", "lottery_vip_dialog_cancel");
        // With no mListener the stat is still recorded and the dialog still closes.
        if (listener.dialog.mListener != null) {
            listener.dialog.mListener.onLotteryNormal();
        }
        listener.dialog.dismiss();
    }

    // The click body runs through the tracing aspect.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
        // The order must match the indices read in VipNormalClickClosure.run.
        Object[] args = {this, view, joinPoint};
        tracer.e(new VipNormalClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
