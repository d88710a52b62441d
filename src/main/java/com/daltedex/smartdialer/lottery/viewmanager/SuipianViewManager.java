/*
 * Tracks the player's fragment total and shows it as "x.x/10". The exchange button is enabled, and
 * opens the exchange screen, once the total reaches 10. PanelViewManager adds fragments through
 * addPrizeCount; the total starts at 0 and this class does not persist it. init also wires the
 * exchange click and shifts an image's right margin based on screen width in dp.
 */
package com.daltedex.smartdialer.lottery.viewmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.lottery.IView;
import com.daltedex.smartdialer.lottery.LotteryExchangeActivity;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.game.matrix_archer.R;

import java.text.DecimalFormat;

public class SuipianViewManager extends AbsViewManager {
    private TextView mSuipianTxt;
    private static final int EXCHANGE_PRIZE_SUIPIAN_COUNT = 10;
    private float currentPrizeCount = 0f;
    /**
     * Formats to one decimal, so a total of 2.5 shows as "2.5/10".
     */
    private DecimalFormat df = new DecimalFormat("0.0");
    private View mSuipianExchange;
    public SuipianViewManager(Activity activity, IView callback) {
        super(activity, callback);
    }
    final void onSuipianClick() {
        StatRecorder.recordEvent("path_lottery", "lottery_exchange_button_click");
        // Same 10-fragment threshold that updatePrizeCount uses to enable the button.
        if(currentPrizeCount >= 10f){
            Intent intent = new Intent(mActivity, LotteryExchangeActivity.class);
            mActivity.startActivity(intent);
        }else{
            ToastUtil.showMessage(mActivity, "当前未满十个碎片没达到兑换条件");
        }
    }
    /**
     * Adds to the running total and refreshes the label and button state.
     */
    public void addPrizeCount(float addCount) {
        currentPrizeCount = currentPrizeCount + addCount;
        updatePrizeCount(currentPrizeCount);

    }
    public float getCurrentCount(){
        return currentPrizeCount;
    }
    @Override
    public void init() {
        mSuipianExchange = mActivity.findViewById(R.id.suipian_detail);
        mSuipianTxt = mActivity.findViewById(R.id.suipian_txt);

        mActivity.findViewById(R.id.suipian_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSuipianClick();
            }
        });
        //需要适配，也只是左右位移
        View myImg = mActivity.findViewById(R.id.suipian_part);
        RelativeLayout.LayoutParams mMyImgParams = (RelativeLayout.LayoutParams) myImg.getLayoutParams();
        // Right margin: 0 above 800dp, -58dp below 640dp, and linear in between using integer
        // division. Example: 720dp gives -58 * 80 / 160 = -29dp.
        int width = ScreenSizeUtil.getScreenSize().widthPixels;
        int scaleDp = DimentionUtil.px2dp(width);
        int marginRight;
        if (scaleDp > 800) {
            marginRight = 0;
        } else if (scaleDp >= 640){
            marginRight = -58 * (800 - scaleDp) / (800 - 640);
        } else {
            marginRight = -58;

        }
        mMyImgParams.setMargins(0, 0, DimentionUtil.dp2px(marginRight), 0);
        myImg.setLayoutParams(mMyImgParams);
    }

    @Override
    public void destroy() {

    }
    /**
     * Overwrites the total, so callers pass the full count rather than an increment. The button is
     * enabled only at 10 or more, and its lookup is null-guarded.
     */
    public void updatePrizeCount(float currentPrizeCount) {
        this.currentPrizeCount = currentPrizeCount;
        String formatStr = df.format(currentPrizeCount);
        mSuipianTxt.setText("我的碎片:" + formatStr + "/10");
        if( mActivity.findViewById(R.id.suipian_exchange)!= null){
            if (currentPrizeCount >= 10f) {
                mActivity.findViewById(R.id.suipian_exchange).setEnabled(true);
            } else {
                mActivity.findViewById(R.id.suipian_exchange).setEnabled(false);
            }
        }

    }


}
