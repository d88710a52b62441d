/*
 * Shows a non-cancelable, centered tip after an exchange submission, with a message and button
 * label chosen by the success flag given to the constructor. The action button and the close icon
 * each log a stat event, dismiss the dialog, and then call the matching method of the callback, if
 * one was set. A show event is logged while the content is built in the constructor, before show()
 * is ever called. The window size is fixed in onCreate.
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
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.game.matrix_archer.R;

public class LotteryExchangeTipDialog extends Dialog {

    private TextView mAct;
    private TextView mText;
    /**
     * Fixed at construction. It picks both the message text and the action button's label.
     */
    private boolean mSuccess;
    callback mCallback;

    public LotteryExchangeTipDialog(Context context, boolean success) {
        super(context, R.style.dialog_ad);
        mSuccess = success;
        initDialog(context);
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_exchange_tip, null);
        setContentView(view);
        // The back key and outside taps are ignored, so only the two buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView tvClose = (ImageView) view.findViewById(R.id.close);
        mAct = (TextView) view.findViewById(R.id.btn_act);
        mText = (TextView) view.findViewById(com.compat.R.id.text);

        if (mSuccess) {
            mText.setText("提交成功\n工作人员会在3天内联系你");
            mAct.setText("我知道了");
        } else {
            mText.setText("提交失败\n请尝试再提交一次吧");
            mAct.setText("重新提交");
        }
        mAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_lottery", "lottery_tip_action");
                // Dismissing first means the callback runs with this dialog already closed.
                dismiss();
                if (mCallback != null) {
                    mCallback.onAction();
                }
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_lottery", "lottery_tip_close");
                dismiss();
                // With no callback set, tapping close only logs and dismisses.
                if (mCallback != null) {
                    mCallback.onClose();
                }
            }
        });
        // Logged during construction, so a dialog that is built but never shown still records a
        // show.
        StatRecorder.recordEvent("path_lottery", "lottery_tip_show");

    }

    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A fixed 280x180 dp window converted to pixels. This runs in onCreate, once the dialog's
        // window has been created.
        lp.height = DimentionUtil.dp2px(180);
        lp.width = DimentionUtil.dp2px(280);
        getWindow().setAttributes(lp);
    }

    public interface callback{
        void onAction();

        void onClose();
    }

    /**
     * Replaces any earlier callback. Passing null stops both notifications.
     */
    public void setCallBack(callback callback){
        mCallback = callback;
    }
}
