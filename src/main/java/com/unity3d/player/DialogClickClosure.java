/*
 * Stores a dialog click's captured arguments and, when run, calls the listener's click body with
 * them.
 */
package com.unity3d.player;

import android.content.DialogInterface;

public class DialogClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public DialogClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses the stored state rather than the run arguments; element 2 is unboxed back to int.
        DialogClickListener.onClickBody((DialogClickListener) state[0], (DialogInterface) state[1], org.aspectj.runtime.internal.Conversions.intValue(state[2]), (org.aspectj.lang.JoinPoint) state[3]);
        return null;
    }
}
