/*
 * Handles a dialog button click by building an AspectJ join point for it, wrapping the call and
 * its arguments in a closure, and passing that closure to the tracer. Running the closure leads to
 * onClickBody, which calls e on the player.
 */
package com.unity3d.player;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    final UnityPlayer player;
    /**
     * Built once during class initialisation and shared by every click's join point.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        // Runs at class load, so onClickJoinPoint is set before any onClick can use it.
        ajc$preClinit();
    }

    DialogClickListener(UnityPlayer unityPlayer) {
        this.player = unityPlayer;
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("<Unknown>", DialogClickListener.class);
        // The signature records the declaring type name, parameter types and names, and the void
        // return type.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.unity3d.player.UnityPlayer$1", "android.content.DialogInterface:int", "arg0:arg1", "", "void"), 0);
    }

    /**
     * Only the player is used; the dialog, button index and join point are ignored.
     */
    static final void onClickBody(DialogClickListener dialogClickListener, DialogInterface dialogInterface, int which, org.aspectj.lang.JoinPoint joinPoint) {
        dialogClickListener.player.e();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The actual click handling runs through the autotrack tracer aspect.
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickJoinPoint, this, this, dialogInterface, org.aspectj.runtime.internal.Conversions.intObject(which));
        com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
        // Same order DialogClickClosure.run unpacks; the int is boxed to fit the Object array.
        Object[] args = {this, dialogInterface, org.aspectj.runtime.internal.Conversions.intObject(which), joinPoint};
        // The closure is linked to the join point before the tracer receives it.
        tracer.d(new DialogClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
