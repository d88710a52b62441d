/*
 * Presents a first-run consent screen whose body text holds two tappable ranges that open
 * agreement and policy URLs in BrowserActivity, while the accept image and the underlined decline
 * text both use this activity as their click listener. Each click is built into a join point from
 * the static part prepared at class load. It is then handed to the autotrack tracer inside a
 * LandingPageClickClosure, whose run calls onClick_aroundBody0 back with this activity and the
 * view. A separate token wait polls for an auth token before going to the main tab, and its
 * subscription is cleared on destroy or when the tab opens.
 */
package com.daltedex.smartdialer.v6;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.game.matrix_archer.R;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class LandingPageActivity extends Activity implements View.OnClickListener
{
	private TextView mContent;
	private static final String TAG = "LandingPage_Log";
	/**
	 * Static join point describing onClick's execution; ajc$preClinit fills it once at class
	 * initialization and every click reuses it to build the runtime join point.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static
	{
		// Must have run before any click, since onClick passes ajc$tjp_0 to Factory.makeJP.
		ajc$preClinit();
	}

	private static void ajc$preClinit()
	{
		Factory factory = new Factory("LandingPageActivity.java", LandingPageActivity.class);
		// The signature strings name onClick on this class with one View parameter v and a void
		// return, and makeSJP marks it as a method-execution join point.
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.v6.LandingPageActivity", "android.view.View", "v", "",
						"void"), 91);
	}

	/**
	 * Body of onClick, invoked through LandingPageClickClosure so the tracer aspect wraps it. Accepting
	 * clears the landing flag and records privacy consent before opening the main tab; declining
	 * only closes this screen.
	 */
	static final void onClick_aroundBody0(LandingPageActivity activity, View v, JoinPoint joinPoint)
	{
		// Views with ids other than btn and no_agree fall through with no effect.
		if (v.getId() == R.id.btn)
		{
			PrefEssentialUtil.setKey("need_show_landing_page", false);
			UserPrivacyManager.getInstance().onUserPrivacyAccept();
			// startTPDTabActivity also finishes this activity, so Back from the main tab does not
			// return to the consent screen.
			activity.startTPDTabActivity();
		} else if (v.getId() == R.id.no_agree)
		{
			activity.finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Click handling runs through the autotrack tracer aspect
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
		Object[] args = {this, v, joinPoint};
		// The closure carries this, v and the join point in that order; LandingPageClickClosure casts them
		// by index.
		tracer.e(new LandingPageClickClosure(args).linkClosureAndJoinPoint(69648));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

    /**
     * Non-null only while waitTokenReady's poll is live; clearSubscription resets it to null.
     */
    private Subscription mAuthSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_guide_startup);
		mContent = findViewById(R.id.content);
		ImageView btn = findViewById(R.id.btn);
		TextView noAgree = findViewById(R.id.no_agree);
		TextPaint textPaint = noAgree.getPaint();
		// Underlines the decline text by setting the paint's flags to the underline flag alone.
		textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// A transparent highlight keeps a tapped span from showing a selection background.
		mContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
		// Must follow the findViewById for mContent, since setContent sets the movement method and
		// text on it.
		setContent();
		btn.setOnClickListener(this);
		noAgree.setOnClickListener(this);
	}

	@Override
	protected void onDestroy()
	{
        super.onDestroy();
        // Unsubscribing here stops the interval from calling gotoMainTab after the activity is
        // destroyed.
        clearSubscription();
	}

	/**
	 * Can be called repeatedly: it unsubscribes only a still-active subscription and then nulls
	 * the field, so a second call does nothing.
	 */
	private void clearSubscription() {
        if (mAuthSubscription != null) {
            if (!mAuthSubscription.isUnsubscribed()) {
                mAuthSubscription.unsubscribe();
            }
            mAuthSubscription = null;
        }
    }

	private void setContent()
	{
		String str = getString(R.string.first_dialog_content);
		SpannableString spanStr = new SpannableString(str);
		ClickableSpan agreementSpan = new ClickableSpan()
		{

			@Override
			public void onClick(View widget)
			{
				BrowserActivity.startWithUrl(LandingPageActivity.this, getString(R.string.url_agreement));
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				// Not calling super drops the default link color and underline, so the span is
				// only recolored.
				ds.setColor(Color.parseColor("#F5A623"));
			}
		};
		ClickableSpan policySpan = new ClickableSpan()
		{

			@Override
			public void onClick(View widget)
			{
				BrowserActivity.startWithUrl(LandingPageActivity.this, getString(R.string.url_policy));
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				ds.setColor(Color.parseColor("#F5A623"));
			}
		};
		// The ranges are hard-coded offsets, start inclusive and end exclusive, so characters 43
		// to 46 and 48 to 51; they line up only while first_dialog_content keeps that text at
		// those positions, and a string shorter than 52 characters makes setSpan throw
		// IndexOutOfBoundsException.
		spanStr.setSpan(agreementSpan, 43, 47, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(policySpan, 48, 52, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is what passes taps to the ClickableSpans; without it the spans draw
		// but ignore clicks.
		mContent.setMovementMethod(LinkMovementMethod.getInstance());
		mContent.setText(spanStr);
	}

	private void startTPDTabActivity()
	{
		Intent intent = new Intent(this, TPDTabActivity.class);
		// The launcher category goes on the intent, and the finish() afterwards removes this
		// screen from the back stack.
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		startActivity(intent);
		finish();
	}
	/**
	 * With a token already present it goes straight on; otherwise it polls every 500 ms for at
	 * most 10 ticks (the last at about 5000 ms), leaving as soon as a token appears, and the
	 * completion after the tenth tick goes to the main tab even without a token.
	 */
	private void waitTokenReady() {
		if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            mAuthSubscription = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                    .take(10)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // gotoMainTab clears the subscription, so the remaining ticks and the
                            // completion callback are not delivered after a token is found.
                            if (!TextUtils.isEmpty(AccountUtil.getAuthToken()))
                                gotoMainTab();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            gotoMainTab();
                        }
                    });

        } else
            gotoMainTab();
    }

    private void gotoMainTab() {
        // Clearing first stops the poll, so a later tick or the completion cannot open the tab a
        // second time; the tab start is then posted through UiThreadExecutor with a delay argument
        // of 100.
        clearSubscription();
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                startTPDTabActivity();
            }
        },100);
    }
}
