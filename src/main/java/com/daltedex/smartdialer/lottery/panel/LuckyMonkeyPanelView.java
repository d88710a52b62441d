/*
 * Draws an eight-slot lottery wheel and steps a highlight around it with delayed handler messages.
 * A MarqueeRunningHandler, holding the view weakly, handles each START_GAME message: it moves
 * focus one slot along itemViewArr and reposts itself with the delay from getInterruptTime. The
 * highlight speeds up after the first lap and slows again once tryToStop is called. The action
 * button forwards clicks to the LotteryPanelStateListener, and onPanelStateStop fires when the
 * highlight lands on the requested slot at full delay. Calls go startGame, then tryToStop, while
 * attaching and detaching start and stop an idle marquee loop.
 */
package com.daltedex.smartdialer.lottery.panel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.game.matrix_archer.R;

import java.lang.ref.WeakReference;

public class LuckyMonkeyPanelView extends FrameLayout {
    /**
     * Delays in milliseconds between highlight steps: 150 is the slowest, the speed every game
     * starts at and must return to before stopping, and 50 is the fastest.
     */
    private static final int DEFAULT_SPEED = 150;
    private static final int MIN_SPEED = 50;
    private static final String TAG = "LuckyMonkeyPanelView";

    private View mBtnAction;

    private TextView mTextAwardCount;

    private LotteryPanelItemView itemView1;
    private LotteryPanelItemView itemView2;
    private LotteryPanelItemView itemView3;
    private LotteryPanelItemView itemView4;
    private LotteryPanelItemView itemView6;
    private LotteryPanelItemView itemView7;
    private LotteryPanelItemView itemView8;
    private LotteryPanelItemView itemView9;

    /**
     * Fixed at eight slots, so currentIndex wraps from 7 back to 0 and a full lap is eight steps.
     */
    private ItemView[] itemViewArr = new ItemView[8];
    /**
     * currentIndex is the focused slot in itemViewArr, and currentTotal counts steps taken since
     * startGame reset it.
     */
    private int currentIndex = 0;
    private int currentTotal = 0;

    public static final int START_MARQUEE = 1001;
    public static final int START_GAME = 1002;
    public static final int RECOVER_IMG = 1003;
    /**
     * Slot index in itemViewArr where the highlight must land, set by tryToStop.
     */
    private int stayIndex = 0;

    private boolean isMarqueeRunning = false;
    boolean isGameRunning = false;
    private boolean isTryToStop = false;

    LotteryPanelStateListener panelStateListener;

    private boolean mReady = true;
    private boolean canWatchVideo = false;

    private MarqueeRunningHandler mHandler;
    /**
     * Current step delay in milliseconds, kept between MIN_SPEED and DEFAULT_SPEED by
     * getInterruptTime.
     */
    private int currentSpeed = DEFAULT_SPEED;

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new MarqueeRunningHandler(this);
        inflate(context, R.layout.view_lucky_mokey_panel_ag, this);

        setupView();

        setAwardAllConfig();
    }

    /**
     * Counts one step and returns the delay before the next. Before tryToStop, each step from the
     * eighth on cuts 10 ms, so from 150 the delay reaches 50 at step 17 and stays there. After
     * tryToStop, each step adds 10 ms up to 150, so from 50 it takes ten steps to slow back down.
     */
    private long getInterruptTime() {
        currentTotal++;
        if (isTryToStop) {
            currentSpeed += 10;
            if (currentSpeed > DEFAULT_SPEED) {
                currentSpeed = DEFAULT_SPEED;
            }
        } else {
            if (currentTotal / itemViewArr.length > 0) {
                currentSpeed -= 10;
            }
            if (currentSpeed < MIN_SPEED) {
                currentSpeed = MIN_SPEED;
            }
        }
        return currentSpeed;
    }

    /**
     * Pulses the action button on both axes through scales 1, 1.05 and 0.9, 800 ms per cycle,
     * repeating until cancelAnimation.
     */
    private void runScaleAnimation() {
        ObjectAnimator scaleFrameX = ObjectAnimator.ofFloat(mBtnAction, "scaleX", 1f, 1.05f, 0.9f);
        ObjectAnimator scaleFrameY = ObjectAnimator.ofFloat(mBtnAction, "scaleY", 1f, 1.05f, 0.9f);
        scaleFrameX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleFrameY.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimatorSet.playTogether(scaleFrameX, scaleFrameY);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    private void setupView() {
        itemView1 = (LotteryPanelItemView) findViewById(R.id.item1);
        itemView2 = (LotteryPanelItemView) findViewById(R.id.item2);
        itemView3 = (LotteryPanelItemView) findViewById(R.id.item3);
        itemView4 = (LotteryPanelItemView) findViewById(R.id.item4);
        itemView6 = (LotteryPanelItemView) findViewById(R.id.item6);
        itemView7 = (LotteryPanelItemView) findViewById(R.id.item7);
        itemView8 = (LotteryPanelItemView) findViewById(R.id.item8);
        itemView9 = (LotteryPanelItemView) findViewById(R.id.item9);
        mBtnAction = findViewById(R.id.btn_action);
        mTextAwardCount = (TextView) findViewById(R.id.txt_award_count);
        // Slot order: currentIndex 0 to 7 visits itemView1, 2, 3, 6, 9, 8, 7 and then 4.
        itemViewArr[0] = itemView1;
        itemViewArr[1] = itemView2;
        itemViewArr[2] = itemView3;
        itemViewArr[3] = itemView6;
        itemViewArr[4] = itemView9;
        itemViewArr[5] = itemView8;
        itemViewArr[6] = itemView7;
        itemViewArr[7] = itemView4;

        mBtnAction.setOnClickListener((v) -> {
            // Clicks during a game are ignored; otherwise starting the game is left to the
            // listener.
            if (isGameRunning) return;
            if (panelStateListener != null) {
                TLog.i(TAG, "on click action button and onPanelStateStart");
                panelStateListener.onPanelStateStart(v);
            }
        });

        runScaleAnimation();
    }

    /**
     * Starts an idle loop that reposts START_MARQUEE every 250 ms while isMarqueeRunning is true.
     */
    private void startMarquee() {
        isMarqueeRunning = true;
        mHandler.sendEmptyMessageDelayed(START_MARQUEE, 250);
    }

    /**
     * Clearing isGameRunning means the next pending START_GAME step does not reschedule, so the
     * spin halts without onPanelStateStop being called.
     */
    private void stopMarquee() {
        isMarqueeRunning = false;
        isGameRunning = false;
        isTryToStop = false;
    }

    private static class MarqueeRunningHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep a detached view alive; each message
         * checks for null.
         */
        private WeakReference<LuckyMonkeyPanelView> panelView;

        public MarqueeRunningHandler(LuckyMonkeyPanelView panelView) {
            this.panelView = new WeakReference<>(panelView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_MARQUEE:
                    LuckyMonkeyPanelView view = panelView.get();
                    // The marquee tick only reposts itself and changes no view state.
                    if (view != null && view.isMarqueeRunning) {
                        view.mHandler.sendEmptyMessageDelayed(START_MARQUEE, 250);
                    }
                    break;
                case START_GAME:
                    LuckyMonkeyPanelView panelView = this.panelView.get();
                    if (panelView != null) {
                        // Moves focus one slot forward, wrapping 7 to 0, clearing the old slot
                        // before setting the new one.
                        int originIndex = panelView.currentIndex;
                        panelView.currentIndex++;
                        if (panelView.currentIndex >= panelView.itemViewArr.length) {
                            panelView.currentIndex = 0;
                        }
                        panelView.itemViewArr[originIndex].setFocus(false);
                        panelView.itemViewArr[panelView.currentIndex].setFocus(true);
                        // Stops only when a stop was requested, the delay has climbed back to 150
                        // and the new slot equals stayIndex. For example, with stayIndex 4 and the
                        // delay already at 150, the wheel still circles until slot 4 comes up.
                        if (panelView.isTryToStop && panelView.currentSpeed == DEFAULT_SPEED && panelView.stayIndex == panelView.currentIndex) {
                            panelView.isGameRunning = false;
                            if (panelView.panelStateListener != null) {
                                panelView.panelStateListener.onPanelStateStop();
                            }
                        }
                        // Rescheduling depends on isGameRunning, so both the stop above and
                        // stopMarquee end the loop after this step.
                        if (panelView.isGameRunning) {
                            panelView.mHandler.sendEmptyMessageDelayed(START_GAME, panelView.getInterruptTime());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public void cancelAnimation() {
        if(mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Turns clicks on the action button on or off; turning them on restarts the pulse animation.
     */
    public void changeStartBtnStatus(boolean canStart) {
        mBtnAction.setClickable(canStart);
        if (canStart) {
            runScaleAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startMarquee();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flags first ends both message loops before the view leaves the window.
        stopMarquee();
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Goes through the same click listener, so it is ignored while a game runs.
     */
    public void performAction() {
        mBtnAction.performClick();
    }

    /**
     * Binds the fixed prizes to the eight slots and shows 30 remaining chances.
     */
    public void setAwardAllConfig() {
        itemView1.bind(R.drawable.lottery_xscj_mate30_piece_ag, "手机碎片*1");
        itemView2.bind(R.drawable.lottery_xscj_mate30_piece_ag, "手机碎片*2");
        itemView3.bind(R.drawable.lottery_xscj_mate30_piece_ag, "手机碎片*0.5");
        itemView4.bind(R.drawable.lottery_xscj_mate30_piece_ag, "手机碎片*0.2");
        itemView6.bind(R.drawable.lottery_xscj_mate30_piece_ag, "手机碎片*0.1");
        itemView7.bind(R.drawable.lottery_xscj_coin_ag, "3000金币");
        itemView8.bind(R.drawable.lottery_xscj_coin_more_ag, "5000金币");
        itemView9.bind(R.drawable.lottery_xscj_empty_ag, "再接再厉");
        updateActionButton(30);
    }

    public void setPanelStateListener(LotteryPanelStateListener listener) {
        panelStateListener = listener;
    }

    /**
     * currentTotal is reset here, so each game runs its first lap at a steady speed.
     */
    public void startGame() {
        // The pulse is replaced by a fixed 1.05 scale while the game runs.
        cancelAnimation();
        mBtnAction.setScaleX(1.05f);
        mBtnAction.setScaleY(1.05f);
        mHandler.sendEmptyMessage(RECOVER_IMG);
        isGameRunning = true;
        isTryToStop = false;
        // Reset so each game starts at 150 ms; getInterruptTime then makes currentTotal 1 and
        // returns 150 for the first step.
        currentSpeed = DEFAULT_SPEED;
        currentTotal = 0;
        mHandler.sendEmptyMessageDelayed(START_GAME, getInterruptTime());
    }


    /**
     * awardId is compared with currentIndex, so it is a slot position from 0 to 7 in itemViewArr
     * (4 means itemView9), not an itemView number. The wheel keeps spinning and decelerating until
     * the stop condition in handleMessage holds.
     */
    public void tryToStop(int awardId) {
        stayIndex = awardId;
        Log.e(TAG, "====stayIndex===" + stayIndex);
        isTryToStop = true;
    }

    /**
     * 更新按钮文字
     */
    public void updateActionButton(int remainCount) {
        updateActionButton(remainCount, false);
    }

    /**
     * 更新按钮文字
     */
    public void updateActionButton(int remainCount, boolean hasAvailableTasks) {
        mTextAwardCount.setVisibility(VISIBLE);
        // A value of -1 selects video mode: the text offers another task when hasAvailableTasks is
        // true, and otherwise offers one draw for watching a video.
        if (remainCount == -1) { //看视频模式
            if (hasAvailableTasks) { //还有其它任务可做
                mTextAwardCount.setText("去完成其他任务");
            } else {
                mTextAwardCount.setText("看视频抽1次");
            }
            mTextAwardCount.setVisibility(VISIBLE);
        } else {
            mTextAwardCount.setVisibility(VISIBLE);
            // Any other value is shown as a count of remaining chances, so 30 gives 剩余30次机会.
            mTextAwardCount.setText("剩余" + remainCount + "次机会");
        }
    }

    private void setActionButtonText(boolean switchShowImg) {
    }
}
