/*
 * Shows a full-screen VIP offer dialog with a VIP image, a normal button and a close button. Each
 * button gets a listener class that holds this dialog. A click records a stat, calls mListener if
 * one is set, then dismisses the dialog. The normal button starts hidden and is made visible after
 * a delay.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.game.matrix_archer.R;

public class LotteryVipDialog extends Dialog {

    private ImageView mLotteryVip;
    private View mLotteryClose;
    private TextView mLotteryNormal;

    public LotteryVipDialog(Context context) {
        super(context, R.style.popupFullscreenDialog);
        initViewNew(context);
    }


    public void initViewNew(final Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_vip_new_ag, null);
        setContentView(view);
        // With cancelling off, back presses and outside touches do nothing, so only the three
        // button listeners close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mLotteryNormal = (TextView) view.findViewById(R.id.lottery_normal);
        // The normal button is hidden below and only becomes visible after a delay. This
        // keeps it out of reach at first, so the VIP button is the first choice offered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLotteryNormal.setVisibility(View.VISIBLE);
            }
        },1000);
        mLotteryVip = (ImageView) view.findViewById(R.id.lottery_vip);
        mLotteryClose = view.findViewById(R.id.lottery_close);

        mLotteryNormal.setOnClickListener(new VipNormalClickListener(this));

        mLotteryVip.setOnClickListener(new VipImageClickListener(this));

        mLotteryClose.setOnClickListener(new VipCloseClickListener(this));
        // This runs after both delayed posts are queued but before either fires, so the button
        // starts hidden and shows again after about 1000 ms; the 2000 ms post sets it visible once
        // more.
        mLotteryNormal.setVisibility(View.GONE);

        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mLotteryNormal.setVisibility(View.VISIBLE);
            }
        },2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the window to the full display once super.onCreate has set up the window.
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.height = d.getHeight();
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
    }

    /**
     * Package-private so the three listener classes can read it; it may be null, and they check
     * for that before calling it.
     */
    OnLotteryClickListener mListener;

    public void setOnLotteryClickListener(OnLotteryClickListener listener) {
        mListener = listener;
    }

    public interface OnLotteryClickListener {
        void onLotteryNormal();

        void onLotteryVip();
    }
}
