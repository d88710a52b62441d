/*
 * Shows a fixed rules dialog that only its close view can dismiss, sized 350 dp tall and seven
 * ninths of the display width, and it records a show event in onCreate. The close click goes
 * through RuleCloseClickListener, which dismisses the dialog and records a close event.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.game.matrix_archer.R;

public class LotteryRuleDialog extends Dialog {
    private ImageView close;

    public LotteryRuleDialog(Context context) {
        this(context, 0);
    }

    /**
     * Both constructors end up with the dialog_ad style.
     */
    public LotteryRuleDialog(Context context, int theme) {
        super(context, R.style.dialog_ad);
        initDialog(context);
    }

    private void initDialog(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_rule_ag, null);
        setContentView(mView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        close = mView.findViewById(R.id.close);
        close.setOnClickListener(new RuleCloseClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = DimentionUtil.dp2px(350);
        // The multiplication comes first so integer math keeps the fraction: on a 1080 px wide
        // display, 1080 * 7 / 9 gives 840 px, whereas 7 / 9 alone would give 0.
        params.width = d.getWidth() * 7 / 9;
        getWindow().setAttributes(params);

        StatRecorder.recordEvent("path_lottery", "lottery_rule_show");
    }
}
