/*
 * Shows a non-cancelable prize dialog with a drawable and a text, plus an optional native ad
 * loaded through a CommercialAdPresenter. The constructor inflates the layout, hides the ad
 * container and starts a fetch. When ads arrive, renderAd uses only the first one, and only while
 * the dialog is showing. It reveals the container, loads the ad image and hands the ad to the
 * presenter for display, reporting clicks and exposures back to it. Dismissing the dialog calls
 * the presenter's onDestroy. The window size is fixed in onCreate.
 */
package com.daltedex.smartdialer.lottery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.smartdialer.commercial.AdConstants;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.matrix_archer.R;

import java.util.List;

public class LotteryPrizeDialog extends Dialog {

    /**
     * Drawable resource id shown in the prize image view.
     */
    private int mDrawable;
    private String mText;
    /**
     * Sent as the extra value of the show stat event.
     */
    private int mPosition;
    Context mContext;
    /**
     * Created in initDialog. The listeners null-check it before each use.
     */
    CommercialAdPresenter streamPresenter;

    public LotteryPrizeDialog(Context context, int drawable, String text, int position) {
        this(context,0,drawable,text,position);
    }

    public LotteryPrizeDialog(Context context, int test, int drawable, String text, int position) {
        super(context, R.style.dialog_ad);
        mContext = context;
        mDrawable = drawable;
        mText = text;
        mPosition = position;
        initDialog(context);

    }

    private void initDialog(Context context) {
        // Logged during construction with the position as its extra, so it counts even if show()
        // is never called.
        StatRecorder.recordEventWithExtra("path_lottery", "lottery_prize_show","lottery_prize_show", mPosition);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_prize_ag, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View v = view.findViewById(R.id.btn_act);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView textView = (TextView) view.findViewById(R.id.tv_prize);
        // These lookups go through the dialog rather than the inflated view. They work because
        // setContentView has already run.
        ImageView image = (ImageView) findViewById(R.id.adimage);
        FrameLayout adview = (FrameLayout) findViewById(R.id.adview);
        RelativeLayout adviewcontainer = (RelativeLayout) findViewById(R.id.adviewcontainer);
        // Kept hidden until an ad renders, so with no ad the dialog shows only the prize.
        adviewcontainer.setVisibility(View.GONE);
        ImageView lottie = (ImageView) view.findViewById(R.id.ad_lottie);
        textView.setText(mText);
        // getDrawable throws Resources.NotFoundException if mDrawable is not a valid resource id.
        img.setImageDrawable(getContext().getResources().getDrawable(mDrawable));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The presenter calls back into renderAd once its fetch completes. That can happen after
        // the dialog was dismissed, which is why renderAd checks isShowing().
        streamPresenter = new CommercialAdPresenter(mContext, AdConstants.AD_LOTTERY_PRIZE_DIALOG_TU, new IAdView() {
            @Override
            public void renderAd(List<AD> list) {
                // Nothing renders for a null or empty list or a dialog that is no longer showing.
                // Only the first ad is used.
                if (isShowing() && list != null && list.size() > 0) {
                    final AD ad = list.get(0);
                    adviewcontainer.setVisibility(View.VISIBLE);
                    // For express ads the lottie image stays hidden. For any other ad, a drawable
                    // is loaded into it with Glide.
                    if(ad.isExpress()){
                        lottie.setVisibility(View.GONE);
                    }else{
                        lottie.setVisibility(View.VISIBLE);
                        Glide.with(BaseUtil.getAppContext()).load(R.drawable.guanggaoshanshuo).into(lottie);
                    }
                    // For any type other than 1, the ad's image URL is loaded at high priority
                    // with a GlideRoundTransform of 8. Type 1 clears the image instead. The load
                    // is posted through UiThreadExecutor because Glide's into() must run on the
                    // main thread.
                    if (ad.getType() != 1) {
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                DrawableTypeRequest f = Glide.with(mContext).load(ad.getImageUrl());
                                f.priority(Priority.HIGH);
                                f.transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, 8)});
                                f.into(image);
                            }
                        });
                    } else {
                        image.setImageDrawable(null);
                    }

                    // A tap on the ad frame is reported to the presenter the same way as the
                    // listener's onAdClicked.
                    adview.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (streamPresenter != null) {
                                streamPresenter.onNativeClicked(adview, ad);
                            }
                        }
                    });

                    // 16:9 ad area
                    int width = DimentionUtil.dp2px(254);
                    // A 16:9 box based on a 254 dp width. For example, a width of 508 px gives
                    // 508*9/16 = 285, since integer division drops the .75.
                    int height = width * 9 / 16;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

                    // The listener forwards exposure and click events to the presenter,
                    // null-checking it first.
                    streamPresenter.showNativeAd(adview, layoutParams, ad, new GdtUnifiedListener() {
                        @Override
                        public void onAdExposed() {
                            if (streamPresenter != null) {
                                streamPresenter.onNativeExposed(adview, ad);
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            if (streamPresenter != null) {
                                streamPresenter.onNativeClicked(adview, ad);
                            }
                        }
                    });

                    // Exposure is also reported right after showNativeAd, separately from the
                    // listener's onAdExposed.
                    streamPresenter.onNativeExposed(adview,ad);
                }
            }
        },1);
        // Starts loading ads. Results arrive later through renderAd.
        streamPresenter.fetchIfNeeded();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(streamPresenter != null){
            // Runs after super.dismiss(). The field is not cleared, so the listeners' null checks
            // still pass afterwards.
            streamPresenter.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A fixed 352x500 dp window converted to pixels, large enough for the prize plus the 16:9
        // ad area.
        lp.height = DimentionUtil.dp2px(500);
        lp.width = DimentionUtil.dp2px(352);
        getWindow().setAttributes(lp);
    }
}
