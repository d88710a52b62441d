/*
 * Base class for the managers of each lottery screen section. The constructor stores the activity
 * and callback, then calls init(). onDestroy calls destroy() before clearing both references.
 */
package com.daltedex.smartdialer.lottery.viewmanager;

import android.app.Activity;

import com.daltedex.smartdialer.lottery.IView;

public abstract class AbsViewManager {
    protected Activity mActivity;
    protected IView mCallback;

    public AbsViewManager(Activity mActivity, IView callback) {
        this.mActivity = mActivity;
        this.mCallback = callback;
        // init() runs before the subclass's own field initializers, so init must not rely on
        // fields set in their declarations.
        init();
    }

    public void onDestroy() {
        destroy();
        mActivity = null;
        mCallback = null;
    }

    public abstract void init();

    protected abstract void destroy();
}
