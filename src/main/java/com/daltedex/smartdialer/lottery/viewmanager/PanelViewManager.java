/*
 * Runs the lottery wheel, from the start press to granting the prize. Pressing start with draws
 * left opens the VIP dialog; with none left, it asks for the watch-video flow instead. A normal
 * draw requests a result right away, while a VIP draw first plays a reward ad and requests the
 * result when the ad closes. The server reply decrements the stored draw count and spins the
 * wheel, which is told to stop on the prize's slot after three seconds. The wheel's stop callback
 * then grants the prize through the "suipian" presenter, the coin reward or a tip dialog.
 * mCurrentResultPrize carries the prize code from the reply to that stop callback.
 */
package com.daltedex.smartdialer.lottery.viewmanager;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.smartdialer.commercial.AdConstants;
import com.daltedex.smartdialer.commercial.RewardAdPresenter;
import com.daltedex.smartdialer.lottery.IView;
import com.daltedex.smartdialer.lottery.dialog.LotteryPrizeDialog;
import com.daltedex.smartdialer.lottery.dialog.LotteryPrizeDialogExp;
import com.daltedex.smartdialer.lottery.dialog.LotteryTipDialog;
import com.daltedex.smartdialer.lottery.dialog.LotteryVipDialog;
import com.daltedex.smartdialer.lottery.panel.LotteryPanelStateListener;
import com.daltedex.smartdialer.lottery.panel.LuckyMonkeyPanelView;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.PrizeInfo;
import com.daltedex.smartdialer.retrofit.service.LotteryService;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.UnityUtil;
import com.game.matrix_archer.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PanelViewManager extends AbsViewManager {
    /**
     * Reward ad for VIP draws; its onAdClose requests a draw with isVideoTop 1.
     */
    private RewardAdPresenter mVipAdHelper;
    private LuckyMonkeyPanelView mLuckPan;
    /**
     * Maps each server prize code to the wheel slot index passed to tryToStop; filled at the end
     * of init.
     */
    private HashMap<Integer, Integer> prizePositionMap;
    /**
     * Prize code of the latest draw; -1 means no result, so the stop callback grants nothing.
     */
    private int mCurrentResultPrize;
    private TextView mCountTxt;
    /**
     * Last "con" flag from the server; passed to the action button when no draws remain and
     * inverted for the tip dialog.
     */
    private boolean mResponseCon;
    /**
     * Preference key for the remaining draw count; the first read defaults to 1.
     */
    public static final String KEY_HAVEEXCHANGE_COUNT = "have_exchange_count";
    /**
     * Remaining draws; each change is written back to preferences.
     */
    private int mExchangeCount;
    /**
     * Set from is_sup == 1 on each reply; decides whether the first fragment dialog offers
     * doubling.
     */
    private boolean isDoublePatch;
    public PanelViewManager(Activity activity, IView callback) {
        super(activity, callback);
    }
    
    /**
     * Callers add patchCount before calling, so the dialog shows a total that already includes it.
     * The doubling callback adds patchCount again and shows 2 * patchCount with the new total.
     * Example: prize 30 adds 0.5, then doubling adds 0.5 more, so the gain is 1.0 and the dialog
     * shows 1.0.
     */
    private void doublePatch(float patchCount, String patchNumCode) {
        // Expects getPresenter("suipian") to return a SuipianViewManager; any other type fails
        // this cast.
        final SuipianViewManager suipianViewManager = (SuipianViewManager) mCallback.getPresenter("suipian");
        final float currentPrizeCount = suipianViewManager.getCurrentCount();
        LotteryPrizeDialogExp lotteryPrizeDialog = new LotteryPrizeDialogExp(mActivity, patchCount, patchNumCode, currentPrizeCount, R.drawable.idiom_xscj_mate30_piece, isDoublePatch);
        lotteryPrizeDialog.show();
        StatRecorder.recordEvent("archer_client","lottery_double_patch_dialog_show");
        lotteryPrizeDialog.setmDoublePatchCallback(new LotteryPrizeDialogExp.DoublePatchCallback() {
            @Override
            public void getDoublePatchCallback() {
                suipianViewManager.addPrizeCount(patchCount);
                // Re-read after the extra add so the second dialog shows the doubled total; the
                // outer final value is the pre-doubling total.
                float currentPrizeCount = suipianViewManager.getCurrentCount();
                LotteryPrizeDialogExp lotteryPrizeDialog = new LotteryPrizeDialogExp(mActivity, 2 * patchCount, patchNumCode, currentPrizeCount, R.drawable.idiom_xscj_mate30_piece, false);
                lotteryPrizeDialog.show();
                StatRecorder.recordEvent("archer_client","lottery_double_patch_dialog_get_show");
            }

            @Override
            public void normalCallback() {
                // The plain path adds nothing and shows the total captured before the first
                // dialog.
                LotteryPrizeDialogExp lotteryPrizeDialog1 = new LotteryPrizeDialogExp(mActivity, patchCount, patchNumCode, currentPrizeCount, R.drawable.idiom_xscj_mate30_piece, false);
                lotteryPrizeDialog1.show();
            }
        });
    }

    /**
     * isVideoTop is 0 for a normal draw and 1 after the VIP ad; it is sent as a string with the
     * auth token. The request runs on the io scheduler and its callbacks run on the main thread.
     */
    private void getLotteryProbability(int isVideoTop) {
        // Cleared before the request so a failed request leaves no stale prize for the stop
        // callback to grant.
        mCurrentResultPrize = -1;
        NetHandler.createService(LotteryService.class)
                .getLotteryProbability(AccountUtil.getAuthToken(), "p10_v8", String.valueOf(isVideoTop))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mActivity is null after onDestroy, so no toast is shown once destroyed.
                        if (mActivity != null) {
                            UiThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mActivity, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> prizeInfoBaseResponse) {
                        if (mActivity == null) {
                            return;
                        }
                        // Anything other than resultCode 2000 with a non-null result counts as
                        // failure. The count is then not decremented and the wheel does not spin.
                        if (prizeInfoBaseResponse == null || prizeInfoBaseResponse.resultCode != 2000 || prizeInfoBaseResponse.result == null) {
                            Toast.makeText(mActivity, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PrizeInfo prizeInfo = prizeInfoBaseResponse.result;
                        TLog.i("LotteryActivity", "prizeInfo = [%s]", prizeInfo);
                        // The draw is charged when the reply arrives, not when the wheel stops.
                        // updateLotteryResult then redraws the button and count with the new value
                        // and con flag.
                        mExchangeCount = mExchangeCount - 1;
                        PrefUtil.setKey(PanelViewManager.KEY_HAVEEXCHANGE_COUNT, mExchangeCount);
                        updateLotteryResult(prizeInfo.con);
                        mCurrentResultPrize = prizeInfo.prize;
                        isDoublePatch = (prizeInfo.is_sup == 1);
                        // The wheel spins now and gets its stop slot 3000 ms later; a prize code
                        // missing from the map never triggers tryToStop.
                        mLuckPan.startGame();
                        // This Handler is created on the main thread, because results are observed
                        // there, so the delayed stop also runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Guards against onDestroy during the three-second delay.
                                if (mActivity == null) {
                                    return;
                                }
                                if (prizePositionMap != null && prizePositionMap.containsKey(mCurrentResultPrize)) {
                                    mLuckPan.tryToStop(prizePositionMap.get(mCurrentResultPrize));
                                }
                            }
                        }, 3000);
                        // Expects the "task" presenter to be a TaskViewManager.
                        TaskViewManager taskViewManager = (TaskViewManager) mCallback.getPresenter("task");
                        taskViewManager.refreshWatchVideoButton(prizeInfo.con);
                    }
                });

    }

    /**
     * A normal draw requests a result at once with isVideoTop 0. A VIP draw only starts the ad
     * here; the request comes from onAdClose.
     */
    private void showLotteryVipDialog(View actionButton) {
        if (mActivity == null) {
            return;
        }
        LotteryVipDialog lotteryVipDialog = new LotteryVipDialog(mActivity);
        lotteryVipDialog.show();
        StatRecorder.recordEvent("path_lottery", "lottery_vip_dialog_show");
        lotteryVipDialog.setOnLotteryClickListener(new LotteryVipDialog.OnLotteryClickListener() {
            @Override
            public void onLotteryNormal() {
                getLotteryProbability(0);
            }

            @Override
            public void onLotteryVip() {
                showVipVideoAd();
            }
        });
    }

    /**
     * Does nothing if the ad presenter was never created.
     */
    private void showVipVideoAd() {
        if (mVipAdHelper == null) {
            return;
        }
        mVipAdHelper.fetchIfNeeded();
    }


    @Override
    protected void destroy() {
        // Relies on init having created mVipAdHelper; the base constructor always calls init
        // first.
        mVipAdHelper.destroy();
    }

    /**
     * Returns the con flag last passed to updateLotteryResult.
     */
    public boolean getResponseCon() {
        return mResponseCon;
    }

    @Override
    public void init() {
        // init runs inside the constructor, so the activity's layout must already contain these
        // views when the manager is built.
        mCountTxt = mActivity.findViewById(R.id.panel_count);
        mLuckPan = mActivity.findViewById(R.id.luckpan);
        mVipAdHelper = new RewardAdPresenter(mActivity, AdConstants.AD_LOTTERY_VIP_TU, false, false, new IRwardAdListener() {
            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {
                // Fires on close whatever the other ad callbacks reported, since they all do
                // nothing.
                getLotteryProbability(1);
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }
        });

        mLuckPan.setPanelStateListener(new LotteryPanelStateListener() {
            @Override
            public void onPanelStateStart(View view) {
                StatRecorder.recordEvent("path_lottery", "lottery_draw_button_click");
                // With no draws left, the watch-video flow is shown instead of the VIP dialog.
                boolean canPlay = mExchangeCount > 0;
                if (canPlay) {
                    showLotteryVipDialog(view);
                } else {
                    mCallback.showWatchVideo();
                }
            }

            @Override
            public void onPanelStateStop() {
                if (mActivity == null) {
                    return;
                }
                // Re-enables the start button before any prize handling, even when there is no
                // result.
                mLuckPan.changeStartBtnStatus(true);

                if (mCurrentResultPrize < 0) {
                    return;
                }
                int prize = mCurrentResultPrize;
                SuipianViewManager suipianViewManager = (SuipianViewManager) mCallback.getPresenter("suipian");
                DecimalFormat df = new DecimalFormat("0.0");
                // Codes 10, 20, 30, 40 and 50 add 1, 2, 0.5, 0.2 and 0.1 fragments, then show the
                // doubling dialog. Code 60 grants 5000 coins and 70 grants 3000. Code 8 shows the
                // no-prize tip. Any other code grants nothing.
                switch (prize) {
                    case 20:
                        suipianViewManager.addPrizeCount(2.0f);
                        doublePatch(2.0f,"20");
                        break;
                    case 30:
                        suipianViewManager.addPrizeCount(0.5f);
                        doublePatch(0.5f,"30");
                        break;
                    case 40:
                        suipianViewManager.addPrizeCount(0.2f);
                        doublePatch( 0.2f,"40");
                        break;
                    case 50:
                        suipianViewManager.addPrizeCount(0.1f);
                        doublePatch(0.1f,"50");
                        break;
                    case 10:
                        suipianViewManager.addPrizeCount(1f);
                        doublePatch(1.0f,"10");
                        break;
                    case 60:
                        UnityUtil.rewardCoin("5000");
                        new LotteryPrizeDialog(mActivity, R.drawable.lottery_xscj_coin_more, "恭喜抽到金币5000", 6).show();
                        StatRecorder.record("path_lottery", "lottery_dialog_show_coin_3", 6);

                        break;
                    case 70:
                        UnityUtil.rewardCoin("3000");
                        new LotteryPrizeDialog(mActivity, R.drawable.lottery_xscj_coin, "恭喜抽到金币3000", 5).show();
                        StatRecorder.record("path_lottery", "lottery_dialog_show_coin_5", 5);
                        break;
                    case 8:
                        // The tip dialog gets the remaining count and the inverted con flag. Its
                        // action draws again if draws remain, otherwise it opens watch video.
                        LotteryTipDialog mLotteryTipDialog = new LotteryTipDialog(mActivity, mExchangeCount, !mResponseCon);
                        mLotteryTipDialog.setCallBack(new LotteryTipDialog.callback() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onAction() {
                                if (mExchangeCount > 0) {
                                    getLotteryProbability(0);
                                } else {
                                    mCallback.showWatchVideo();
                                }
                            }
                        });
                        mLotteryTipDialog.show();
                        StatRecorder.record("path_lottery", "lottery_dialog_show_failed", 7);
                        break;
                }

            }
        });
        // The count is loaded after the listeners are set. The first updateLotteryResult passes
        // false, because mResponseCon still has its default.
        mExchangeCount = PrefUtil.getKeyInt(KEY_HAVEEXCHANGE_COUNT, 1);
        updateLotteryResult(mResponseCon);
        // Each code gets its own slot from 0 to 7: 10→0, 20→1, 30→2, 50→3, 8→4, 60→5, 70→6, 40→7.
        prizePositionMap = new HashMap<>();
        prizePositionMap.put(10, 0);
        prizePositionMap.put(20, 1);
        prizePositionMap.put(30, 2);
        prizePositionMap.put(40, 7);
        prizePositionMap.put(50, 3);
        prizePositionMap.put(60, 5);
        prizePositionMap.put(70, 6);
        prizePositionMap.put(8, 4);
    }

    /**
     * A count of exactly 0 uses the two-argument button update with -1 and the con flag. Any other
     * count is passed as is, and the text always shows the count.
     */
    public void updateLotteryResult(boolean responseCon) {
        mResponseCon = responseCon;
        if (mExchangeCount == 0) {
            mLuckPan.updateActionButton(-1, responseCon);
        } else {
            mLuckPan.updateActionButton(mExchangeCount);
        }
        mCountTxt.setText(mExchangeCount + "");
    }

    /**
     * Adds count to the remaining draws and persists the total; for example, 1 left plus 2 gives
     * 3. Unlike updateLotteryResult, this always uses the one-argument button update, even when
     * the total is 0.
     */
    public void updateRewardCount(int count) {
        mExchangeCount += count;
        PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT, mExchangeCount);
        mLuckPan.updateActionButton(mExchangeCount);
        mCountTxt.setText(mExchangeCount + "");
    }

}
