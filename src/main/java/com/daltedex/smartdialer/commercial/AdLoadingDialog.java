/*
 * Shows a loading dialog with an endlessly spinning image while an ad loads, and checks before
 * showing and dismissing that the host activity is alive. The constructor creates the Dialog only
 * when the context resolves to a live Activity. show() inflates the layout, sizes the window,
 * starts the rotation and schedules a runnable that makes the dialog cancelable after five
 * seconds. dismiss() stops the animation, closes the dialog and removes that pending runnable.
 */
package com.daltedex.smartdialer.commercial;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.game.matrix_archer.R;

public class AdLoadingDialog {

    private Dialog dialog;
    private Context mContext;
    private ImageView mLoadingView;
    private ObjectAnimator mRotation;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so that
     * thread must have one.
     */
    private Handler handler = new Handler();
    /**
     * Re-enables back-button cancelling five seconds after show(), so the user can leave if
     * loading stalls.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setCancelable(true);
        }
    };

    public AdLoadingDialog(Context context) {
        mContext = context;

        // For a dead or non-Activity context the dialog stays null, and the other methods then do
        // nothing with it.
        if (!activityIsAlive(context)) {
            return;
        }

        dialog = new Dialog(context);

    }

    /**
     * Spins the view one full turn every 800 ms, restarting from 0 until the animator is
     * cancelled.
     */
    public static ObjectAnimator rotateView(View target) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", 0f,
                360f);
        rotation.setDuration(800);
        rotation.setRepeatMode(ObjectAnimator.RESTART);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        return rotation;
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. A theme
     * wrapper around an Activity yields that Activity, while an application context yields null.
     */
    public static Activity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        }

        return null;
    }

    public static ObjectAnimator startRotateView(View view) {
        if (view == null) {
            return null;
        }
        ObjectAnimator rotation = rotateView(view);
        rotation.start();
        return rotation;
    }

    public boolean activityIsAlive(Context context) {

        if (context == null) {
            return false;
        }

        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        } else {
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    public void dismiss() {
        // mLoadingView is set only by show(), so before any show this method only removes the
        // pending runnable.
        if (mLoadingView != null) {
            mLoadingView.clearAnimation();
            if (mRotation != null) {
                mRotation.cancel();
            }

            if (activityIsAlive(mLoadingView.getContext())){
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

    }

    public void setCancelable(boolean flag) {
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

    public void setDialogTouchUnCancelable() {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Each call inflates a fresh layout and starts a new rotation, replacing the references kept
     * for dismiss().
     */
    public void show() {
        if (!activityIsAlive(mContext)) {
            return;
        }
        if (dialog == null) {
            return;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ad_loading, null);
        mLoadingView = (ImageView) view.findViewById(R.id.iv_loading_view);

        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mRotation = startRotateView(mLoadingView);
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
            // The dialog width is 80% of the screen width, so a 1080 px screen gives 864 px, and
            // the height wraps its content.
            mParams.width = (int) (width * 0.8);
            mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(mParams);
            dialog.show();

            handler.postDelayed(runnable, 5000);
        }
    }

}
