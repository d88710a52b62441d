package com.unity3d.player;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    final UnityPlayer player;
    private static org.aspectj.lang.a_2.a_3 onClickJoinPoint = null;

    static {
        ajc$preClinit();
    }

    DialogClickListener(UnityPlayer unityPlayer) {
        this.player = unityPlayer;
    }

    private static void ajc$preClinit() {
        c.a.a.b.b_2 factory = new c.a.a.b.b_2("<Unknown>", DialogClickListener.class);
        // Join point metadata is built once in the static initializer, before any onClick can run,
        // and reused for every click.
        onClickJoinPoint = factory.a("method-execution", factory.a("11", "onClick", "com.unity3d.player.UnityPlayer$1", "android.content.DialogInterface:int", "arg0:arg1", "", "void"), 0);
    }

    static final void onClickBody(DialogClickListener dialogClickListener, DialogInterface dialogInterface, int i, org.aspectj.lang.a_2 joinPoint) {
        // The dialog and button index are ignored; any button click calls e() on the player.
        dialogClickListener.player.e();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The actual click handling runs through the autotrack tracer aspect.
        org.aspectj.lang.a_2 joinPoint = c.a.a.b.b_2.a(onClickJoinPoint, this, this, dialogInterface, c.a.a.a.b_2.a(i));
        com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
        // Same order OnClickClosure.run unpacks; the int is boxed to fit the Object array.
        Object[] args = {this, dialogInterface, c.a.a.a.b_2.a(i), joinPoint};
        tracer.d(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
