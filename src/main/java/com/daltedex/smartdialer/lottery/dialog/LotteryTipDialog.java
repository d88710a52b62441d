/*
 * Shows a tip dialog with an action button and a close view. Each is wired to its own listener
 * class, which records an event, dismisses the dialog and then calls the optional callback's
 * onAction or onClose. updateActionButton decides from a count and the enableNext flag whether the
 * action button and its video icon appear. The show event is recorded when the dialog is built,
 * not when it is displayed.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.game.matrix_archer.R;

public class LotteryTipDialog extends Dialog {
    private Context mContext;
    private View mVideoIcon;
    /**
     * Read by updateActionButton, and set before initDialog so that the first call already sees
     * it.
     */
    private boolean mEnableNext;
    private View mMore;

    /**
     * onAction follows the action button and onClose follows the close view; both run after the
     * dialog has been dismissed.
     */
    public interface callback {
        void onAction();

        void onClose();
    }

    public LotteryTipDialog(Context context, int preCount, boolean enableNext) {
        super(context, R.style.dialog_ad);
        mContext = context;
        mEnableNext = enableNext;
        initDialog(context, preCount);
    }

    /**
     * Package-visible so the listener classes can read it; it may stay null, which they check
     * before calling.
     */
    callback mCallback;

    private void initDialog(Context context, int preCount) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_tip_ag, null);
        setContentView(mView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView mClose = mView.findViewById(R.id.close);
        mVideoIcon = mView.findViewById(R.id.tips_video_icon);
        mMore = mView.findViewById(R.id.btn_act);
        updateActionButton(preCount);
        mMore.setOnClickListener(new TipActionClickListener(this));

        mClose.setOnClickListener(new TipCloseClickListener(this));
        // Recorded at construction, so a dialog that is built but never shown still counts.
        StatRecorder.recordEvent("path_lottery", "lottery_tip_show");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = DimentionUtil.dp2px(180);
        params.width = DimentionUtil.dp2px(280);
        getWindow().setAttributes(params);
    }

    public void setCallBack(callback c) {
        mCallback = c;
    }

    /**
     * First resets the button to visible. A count of 0 with enableNext false then hides the
     * button; 0 with enableNext true shows the video icon; any other count hides the icon. For
     * example, a count of 2 shows the button without the icon.
     */
    public void updateActionButton(int count) {
        mMore.setVisibility(View.VISIBLE);
        if (count == 0) {
            if (!mEnableNext) {
                mMore.setVisibility(View.GONE);
            } else {
                mVideoIcon.setVisibility(View.VISIBLE);
            }
        } else {
            mVideoIcon.setVisibility(View.GONE);
        }
    }
}
