/*
 * Wraps a dialog click for AspectJ around advice. The constructor stores the dialog, the clicked
 * view and the join point as the closure's state, and run replays the click body from that state,
 * ignoring its own args.
 */
package com.daltedex.permission.widget;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the original click body when the tracing aspect proceeds.
 */
public class PermissionCheckClickClosure extends AroundClosure {
    public PermissionCheckClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HalfAutoPermissionCheckDialog.onClick_aroundBody0((HalfAutoPermissionCheckDialog) state[0], (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
