/*
 * Hosts the lottery screen. It builds three view managers over one layout, fetches the user's
 * prize state from the lottery service and pushes it into them, and returns them by tag through
 * getPresenter. A reward video started through showWatchVideo adds one draw to the panel manager
 * when the ad closes. An RxBus subscription listens for the result of a prize exchange, shows a
 * tip dialog, zeroes the prize count and refetches. That subscription is cleared in onDestroy
 * together with the managers' own teardown.
 */
package com.daltedex.smartdialer.lottery;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.smartdialer.commercial.AdConstants;
import com.daltedex.smartdialer.commercial.RewardAdPresenter;
import com.daltedex.smartdialer.lottery.dialog.LotteryExchangeTipDialog;
import com.daltedex.smartdialer.lottery.dialog.LotteryRuleDialog;
import com.daltedex.smartdialer.lottery.viewmanager.AbsViewManager;
import com.daltedex.smartdialer.lottery.viewmanager.PanelViewManager;
import com.daltedex.smartdialer.lottery.viewmanager.SuipianViewManager;
import com.daltedex.smartdialer.lottery.viewmanager.TaskViewManager;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.PrizeInfo;
import com.daltedex.smartdialer.retrofit.service.LotteryService;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.utils.UnityUtil;
import com.game.matrix_archer.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LotteryActivity extends BaseAppCompatActivity implements IView {
    public static final String TAG = "LotteryActivity";
    private PanelViewManager mPanelViewManager;

    /**
     * These are the keys getPresenter accepts; any other tag yields null.
     */
    public static final String TAG_SUIPIAN = "suipian";
    public static final String TAG_PANEL = "panel";
    public static final String TAG_TASK = "task";
    private SuipianViewManager mSuipianViewManager;
    private TaskViewManager mTaskViewManager;
    private View mGuizeView;
    /**
     * Holds the RxBus subscription made in onCreate so onDestroy can clear it; the prize request
     * below is not added to it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Loads prize state for the current auth token on an IO thread and applies it on the main
     * thread; initView must already have created all three managers, because onNext calls into
     * each of them.
     */
    private void getLotteryPrize() {

        NetHandler.createService(LotteryService.class).getLotteryPrize(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> baseResponse) {
                        // The request is not tied to mCompositeSubscription, so a reply can arrive
                        // after the screen has started closing; this check drops such a reply.
                        if (isFinishing()) {
                            return;
                        }
                        // A reply counts only with result code 2000 and a non-null result;
                        // anything else shows a network-error toast and leaves the managers
                        // untouched.
                        if (baseResponse == null || baseResponse.resultCode != 2000 || baseResponse.result == null) {
                            Toast.makeText(LotteryActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PrizeInfo info = baseResponse.result;
                        TLog.i(LotteryActivity.class, "getLotteryPrize info  = [%s]", info);
                        // prize_count goes only to the suipian manager, while the single flag con
                        // drives both the panel result and the task manager's watch-video button.
                        float prize_count = info.prize_count;
                        boolean con = info.con;
                        mSuipianViewManager.updatePrizeCount(prize_count);
                        mPanelViewManager.updateLotteryResult(con);
                        mTaskViewManager.refreshWatchVideoButton(con);
                    }
                });
    }

    private void initView() {
        // Created before getLotteryPrize and the RxBus subscription in onCreate, both of which
        // call into these managers.
        mPanelViewManager = new PanelViewManager(this, this);
        mSuipianViewManager = new SuipianViewManager(this, this);
        mTaskViewManager = new TaskViewManager(this, this);
        mGuizeView = findViewById(R.id.lottery_guize);
        mGuizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_lottery", "lottery_rule_click");
                new LotteryRuleDialog(LotteryActivity.this).show();
            }
        });
        findViewById(R.id.lottery_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // 恢复游戏
                UnityUtil.resumeGame();
            }
        });
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, LotteryActivity.class);
        // Only contexts that are neither an Activity nor a Service get FLAG_ACTIVITY_NEW_TASK;
        // Activity and Service callers start the screen with no flags set.
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public AbsViewManager getPresenter(String activityTag) {
        AbsViewManager viewManager = null;
        // A null tag throws NullPointerException from the string switch, an unknown tag returns
        // null, and a lookup made before initView also returns null.
        switch (activityTag) {
            case TAG_SUIPIAN:
                viewManager = mSuipianViewManager;
                break;
            case TAG_PANEL:
                viewManager = mPanelViewManager;
                break;
            case TAG_TASK:
                viewManager = mTaskViewManager;
                break;
        }
        return viewManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_ag);
        initView();
        getLotteryPrize();
        // Each LotteryEvent posted by the exchange screen is handled on the main thread and shows
        // a tip dialog built with the event's success flag.
        Subscription subscription = RxBus.getIns().toObservable(LotteryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LotteryEvent>() {
                    @Override
                    public void call(LotteryEvent event) {
                        LotteryExchangeTipDialog dialog = new LotteryExchangeTipDialog(LotteryActivity.this, event.success);
                        dialog.setCallBack(new LotteryExchangeTipDialog.callback() {
                            @Override
                            public void onAction() {
                                // Only a failed exchange reopens the exchange form from the dialog
                                // action; after a successful one the action does nothing.
                                if (!event.success) {
                                    Intent intent = new Intent(LotteryActivity.this, LotteryExchangeActivity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onClose() {
                                // Closing the dialog closes the whole lottery screen, not just the
                                // dialog.
                                finish();
                            }
                        });
                        dialog.show();
                        // The shown count drops to 0 at once, then getLotteryPrize replaces it
                        // with the server's value if that request succeeds.
                        mSuipianViewManager.updatePrizeCount(0);
                        getLotteryPrize();

                    }
                });
        mCompositeSubscription.add(subscription);
        StatRecorder.recordEvent("path_lottery", "lottery_page_entry");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSuipianViewManager.onDestroy();
        mPanelViewManager.onDestroy();
        mTaskViewManager.onDestroy();
        // Unsubscribes the RxBus listener so that a later LotteryEvent cannot open a dialog on
        // this destroyed activity.
        mCompositeSubscription.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied each time focus returns because user interaction can clear the
        // hide flags; IMMERSIVE_STICKY lets the bars show briefly on a swipe and then hide again.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    private RewardAdPresenter mRewardAdPresenter;

    @Override
    public void showWatchVideo() {
        // Each call builds a new presenter and replaces the one held in the field.
        mRewardAdPresenter = new RewardAdPresenter(
                this,
                AdConstants.AD_LOTTERY_EXCHANGE_TU,
                false, new IRwardAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                // Closing the ad grants exactly one extra draw to the panel manager and resets the
                // task manager's watch-video duration; onAdShow and the video callbacks do
                // nothing.
                mPanelViewManager.updateRewardCount(1);
                Toast.makeText(LotteryActivity.this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
                mTaskViewManager.resetWatchVideoDuration();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoError() {

            }
        });
        mRewardAdPresenter.fetchIfNeeded();
    }
}
