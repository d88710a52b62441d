/*
 * Shows a modal prize dialog in one of two modes: a text mode that shows a given message and
 * image, and a piece mode that shows a piece count, how many of ten pieces are still missing, and
 * either one button or a double-or-normal pair. In double mode the animated button asks a
 * RewardAdPresenter to fetch a rewarded video; onVideoComplete then posts a double_kill award
 * request, and a reply whose is_ok is "true" calls the DoublePatchCallback and closes the dialog.
 * Every click passes through onClick, which wraps onClick_aroundBody0 in a
 * PrizeDialogExpClickClosure for the tracer, and dismiss also destroys the ad presenter.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.aspectj.runtime.reflect.Factory;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.commercial.AdConstants;
import com.daltedex.smartdialer.commercial.RewardAdPresenter;
import com.daltedex.smartdialer.lottery.LotteryExchangeActivity;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.ResultInfo;
import com.daltedex.smartdialer.retrofit.service.LotteryService;
import com.daltedex.smartdialer.utils.LottieAnimUtils;
import com.game.matrix_archer.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LotteryPrizeDialogExp extends Dialog implements View.OnClickListener {
    private ImageView img;
    private TextView mPatchNumView;
    private TextView mPrizeView;
    /**
     * Drawable resource id shown in img; it is passed straight to getDrawable, so it must be a
     * valid resource in every mode.
     */
    private int drawable;
    private String mText;
    /**
     * Piece count formatted with one decimal, so 1.5 becomes "1.5" and 2 becomes "2.0"; it stays
     * null in the text constructors.
     */
    private String mPatchNum;
    /**
     * Sent unchanged as the price parameter and also hashed to build s_price in getDoublePatch.
     */
    private String mPatchNumCode;
    /**
     * Total pieces collected; compared against 10 both for the progress text in initDialog and for
     * the exchange branch in lotteryNormal.
     */
    private float mTotalPatchNum;
    private TextView mNormalBtn;
    private View mClose;
    private Context mContext;
    private LinearLayout mDoubleBtnsll;
    private TextView mDNormalView;
    private LottieAnimationView mAnimView;
    /**
     * Built by lotteryDouble during initDialog for every constructor, and destroyed in dismiss.
     */
    private RewardAdPresenter doubleAdPresenter;
    private DoublePatchCallback mDoublePatchCallback;
    private String md5Price;
    /**
     * getDoublePatchCallback runs only after the server accepts a double award; normalCallback
     * runs when the user picks the normal reward from the double pair.
     */
    public interface DoublePatchCallback{
        void getDoublePatchCallback();
        void normalCallback();
    }
    /**
     * Chooses between the double_ll button pair and the single normal_btn; it stays false unless
     * the piece constructor sets it.
     */
    private boolean mIsDouble;
    private String mType;
    private String mPriceId;
    /**
     * Instance initializers run before the constructor bodies, so the piece constructor can
     * already format with df.
     */
    private DecimalFormat df=new DecimalFormat("0.0");

    public LotteryPrizeDialogExp(Context context, int drawable, String text) {
        this(context,0,drawable,text);
    }

    /**
     * initDialog runs with mPatchNum null and mIsDouble false, so the given text stays and only
     * the single normal button shows.
     */
    public LotteryPrizeDialogExp(Context context, int isPatch, int drawable, String text) {
        super(context, R.style.dialog_ad);
        mContext=context;
        this.drawable = drawable;
        mText=text;
        initDialog(context);
    }

    /**
     * Every field that initDialog reads is set before the call, because initDialog fills the views
     * at once. For example, number 1.5 with total 7.5 shows "手机碎片*1.5" and reports that 2.5 more
     * pieces are needed.
     */
    public LotteryPrizeDialogExp(Context context,float number,String patchNumCode,float total,int drawable,boolean isDouble ) {
        super(context, R.style.dialog_ad);
        mContext=context;
        mPatchNum = df.format(number);
        mPatchNumCode=patchNumCode;
        mTotalPatchNum=total;
        this.drawable = drawable;
        mIsDouble=isDouble;
        initDialog(context);
    }

    /**
     * Requests the doubled award. s_price is the first ten characters of the MD5 of "pixel_paint_"
     * plus the code, and it is sent with the raw code and type double_kill. The call runs on an IO
     * thread and delivers on the main thread, so the callback and dismiss run on the UI thread.
     */
    private void getDoublePatch() {
        String md5 = MD5Util.getMD5("pixel_paint_"+mPatchNumCode);
        // substring(0, 10) needs a digest of at least ten characters.
        md5Price = md5.substring(0, 10);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("s_price", md5Price);
        parameters.put("price", mPatchNumCode);
        parameters.put("type", "double_kill");
        TLog.e("lottery_dev",parameters.toString());
        NetHandler.createService(LotteryService.class).getLotteryAward(AccountUtil.getAuthToken(),parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ResultInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows a network-error toast, and the dialog stays open so
                        // the user can choose again.
                        ToastUtil.showMessageInCenter(TPApplication.getAppContext(), "网络错误，请检查网络后再试");
                    }

                    @Override
                    public void onNext(BaseResponse<ResultInfo> resultInfoBaseResponse) {
                        // Only an is_ok of exactly "true" counts; any other value leaves the
                        // dialog open with no message.
                        if (resultInfoBaseResponse.result.is_ok.equals("true")) {
                            // setmDoublePatchCallback must have been called by now, because the
                            // callback is used here without a check.
                            mDoublePatchCallback.getDoublePatchCallback();
                            dismiss();
                        }
                    }

                });
    }


    /**
     * Inflates the layout and wires the views and listeners. It runs inside the constructors, so
     * it can only use fields assigned before the call.
     */
    private void initDialog(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_prize_exp_ag, null);
        setContentView(mView);
        // Together with the next line this blocks both back and outside touches, so only the views
        // wired below can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        img = mView.findViewById(R.id.img);
        mPatchNumView = mView.findViewById(R.id.patch_num);
        mPrizeView = mView.findViewById(R.id.tv_prize);
        mDoubleBtnsll = mView.findViewById(R.id.double_ll);
        mAnimView = mView.findViewById(R.id.double_btn);
        mDNormalView = mView.findViewById(R.id.double_normal_btn);
        mNormalBtn = mView.findViewById(R.id.normal_btn);
        mClose = mView.findViewById(R.id.close);
        mDNormalView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // These lookups go through Dialog.findViewById, which works only because setContentView
        // already ran; the ad container is then hidden.
        ImageView adImage = (ImageView) findViewById(R.id.adimage);
        FrameLayout adView = (FrameLayout) findViewById(R.id.adview);
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adviewcontainer);
        adViewContainer.setVisibility(View.GONE);
        ImageView ad_lottie = mView.findViewById(R.id.ad_lottie);
        View close = mView.findViewById(R.id.close);
        mPrizeView.setText(mText);
        img.setImageDrawable(getContext().getResources().getDrawable(drawable));
        // Only the piece constructor sets mPatchNum; the text constructors keep their text.
        if (mPatchNum != null) {
            mPatchNumView.setText("手机碎片*"+mPatchNum);
            // Pieces still missing out of ten. At zero or fewer, the exchange text and the "立即兑换"
            // label replace the progress text and the close view is shown; for example, a total of
            // 12 gives -2 and takes that branch.
            float i = 10 - mTotalPatchNum;
            if (i<=0) {
                mPrizeView.setText("已集齐手机碎片，立即兑换手机");
                close.setVisibility(View.VISIBLE);
                mNormalBtn.setText("立即兑换");
            }else {
                // "#.#" drops a trailing zero, so 3.0 remaining shows "3" while 2.5 shows "2.5".
                DecimalFormat lef=new DecimalFormat("#.#");
                mPrizeView.setText("还差"+lef.format(i)+"个碎片即可兑换手机");
            }
        }
        // The animation starts in every mode, even when the double pair stays hidden.
        LottieAnimUtils.startLottieAnim(mAnimView,"lottie_animations/fb_json",true);
        if (mIsDouble) {
            mDoubleBtnsll.setVisibility(View.VISIBLE);
            mNormalBtn.setVisibility(View.GONE);
        }else {
            mDoubleBtnsll.setVisibility(View.GONE);
            mNormalBtn.setVisibility(View.VISIBLE);
        }
        // The presenter is built in every mode and casts mContext to Activity, so even a text-mode
        // dialog needs an Activity context.
        lotteryDouble();
        mAnimView.setOnClickListener(this);
        mDNormalView.setOnClickListener(this);
        mNormalBtn.setOnClickListener(this);
        // mClose and close both come from R.id.close, so the two registrations target the same
        // view.
        if (mClose != null) {
            mClose.setOnClickListener(this);
        }
        close.setOnClickListener(this);
    }
    /**
     * Builds the rewarded-ad presenter for the double-piece slot. Only a completed video leads to
     * the award request, a video error shows a toast, and show, bar click, close and skip do
     * nothing.
     */
    private void lotteryDouble() {
        doubleAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.AD_LOTTERY_DOUBLE_TU, false,
                false,new IRwardAdListener(){

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onVideoComplete() {
                getDoublePatch();
            }

            @Override
            public void onVideoError() {
                ToastUtil.showMessageInCenter(TPApplication.getAppContext(), "网络错误，请检查网络后再试");
            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }
    /**
     * With ten or more pieces this starts LotteryExchangeActivity from BaseUtil's context with
     * FLAG_ACTIVITY_NEW_TASK, which lets the start work from a context that is not an Activity.
     * Otherwise it only records a click event. The dialog closes in both cases.
     */
    private void lotteryNormal() {
        if (mTotalPatchNum >= 10) {
            Intent intent = new Intent(BaseUtil.getAppContext(), LotteryExchangeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseUtil.getAppContext().startActivity(intent);
        } else {
            StatRecorder.recordEvent("archer_client", "lottery_double_patch_dialog_get_click");
        }
        dismiss();
    }
    @Override
    public void dismiss() {
        super.dismiss();
        if (doubleAdPresenter != null) {
            doubleAdPresenter.destroy();
        }
    }
    /**
     * Filled once by the static block when the class loads, before any click reaches onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    // Builds the static join point used by the click tracing aspect.
    private static void initJoinPoints() {
        Factory mFactory = new Factory("LotteryPrizeDialogExp.java", LotteryPrizeDialogExp.class);
        onClickJoinPoint = mFactory.makeSJP("method-execution",
                mFactory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.lottery.dialog.LotteryPrizeDialogExp", "android.view.View", "v", "", "void"), 195);
    }

    /**
     * Click logic, chosen by view id. normal_btn goes to lotteryNormal; double_normal_btn records
     * an event, calls normalCallback and closes; double_btn records an event and asks the
     * presenter to fetch its ad; close just dismisses. It is static and takes the dialog so that
     * PrizeDialogExpClickClosure can call it.
     */
    static void onClick_aroundBody0(LotteryPrizeDialogExp dialog, View v, JoinPoint joinPoint) {
        if (R.id.normal_btn == v.getId()) {
            dialog.lotteryNormal();
        } else if (R.id.double_normal_btn == v.getId()) {
            //点击一般奖励
            StatRecorder.recordEvent("archer_client", "lottery_double_patch_dialog_normal_click");
            // setmDoublePatchCallback must have been called before this button is tapped.
            dialog.mDoublePatchCallback.normalCallback();
            dialog.dismiss();
        } else if (R.id.double_btn == v.getId()) {
            //点击双倍碎片
            StatRecorder.recordEvent("archer_client", "lottery_double_patch_dialog_click");
            if (dialog.doubleAdPresenter != null) {
                // Fetching does not close the dialog; it stays open until the award reply arrives
                // or the user closes it.
                dialog.doubleAdPresenter.fetchIfNeeded();
            }
        } else if (R.id.close == v.getId()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Builds a join point for this click and hands a closure holding this dialog, v and the
        // join point to the object from b_2.a(). The branch logic runs through the closure's run
        // rather than directly here.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this,v);
        com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
        tracer.e(new PrizeDialogExpClickClosure(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Centers the window and fixes it at 352 dp wide and 510 dp tall, converting both through
     * DimentionUtil.dp2px.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //显示位置
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = DimentionUtil.dp2px(510);
        params.width = DimentionUtil.dp2px(352);
        getWindow().setAttributes(params);
    }
    public void setmDoublePatchCallback(DoublePatchCallback doublePatchCallback) {
        this.mDoublePatchCallback = doublePatchCallback;
    }
    static {
        initJoinPoints();
    }

}
