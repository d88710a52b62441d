package com.daltedex.smartdialer.lottery.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;

/**
 * Close-button handler. It reports a close, yet notifies onLotteryNormal, exactly like the normal
 * button.
 */
class VipCloseClickListener implements View.OnClickListener {
    /**
     * Set once by the static block before any click; every onClick reads it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryVipDialog dialog;

    static {
        ajc$preClinit();
    }

    VipCloseClickListener(LotteryVipDialog dialog) {
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        // The join-point metadata is built once, at class initialisation, and shared by every
        // click.
        Factory factory = new Factory("LotteryVipDialog.java", VipCloseClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.lottery.dialog.LotteryVipDialog$4", "android.view.View",
                "view", "", "void"), 87);
    }

    /**
     * This is the actual click body, reached through VipCloseClickClosure. The stat is recorded
     * first, then the listener is called if set, then the dialog is dismissed.
     */
    static final void onClick_aroundBody0(VipCloseClickListener listener, View view, JoinPoint joinPoint) {
        // This event name is the only thing that separates a close from the normal button's
        // cancel.
        StatRecorder.recordEvent("path_lottery", "lottery_vip_dialog_close");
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
        // The order must match the indices read in VipCloseClickClosure.run.
        Object[] args = {this, view, joinPoint};
        tracer.e(new VipCloseClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
