/*
 * Hosts the Unity player as the main screen and implements UnityCallInterface, so game code can
 * read the auth token and experiment values, open URLs, the lottery and reward ads, save game
 * progress to preferences and forward stat events. onCreate records startup stats and first-launch
 * preferences and wires the lottery button. onResume and onPause bracket the visible time reported
 * as an active-time stat when privacy consent exists, and the first window focus schedules
 * TService to start. The remaining lifecycle overrides log each event before calling super.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.eden.EdenActive;
import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.StartupStuff;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.commercial.RewardAdPresenter;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.lottery.LotteryActivity;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.usage.model.StatModel;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.IconBadgeUtil;
import com.game.matrix_archer.R;
import com.google.gson.Gson;
import com.unity.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class TPDTabActivity extends UnityPlayerActivity implements UnityCallInterface {

    private TreasureHelper mTreasureHelper;
    public static final String TAG = "TPDTabActivity";
    /**
     * Makes onWindowFocusChanged schedule TService only on this instance's first gain of focus.
     */
    protected boolean hasEverShown = false;

    private boolean isMainThread()
    {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is always set, so a non-Activity context can use this.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The intent carries only the parsed URI and no component, so whichever activity resolves that
     * URI is launched, not necessarily this one; NEW_TASK is added only for non-Activity contexts.
     */
    public static void start(Context context, String params) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(params));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static final String FIRST_START_TIME = "tp_app_first_startup_time";
    private static final String START_TIMES = "tp_app_start_times";

    public int startFromIndex = 0;

    @Override
    public void addExchangeCount(int count) {
        // An unset count reads as 1, so a first call with count 2 stores 3.
        int total = PrefUtil.getKeyInt("have_exchange_count", 1) + count;
        PrefUtil.setKey("have_exchange_count", total);
    }

    protected void doCreate() {
        PerformanceMonitor.monitorMemoryUsage("startup", 10000);
        TLog.i(TAG, "onCreate");
        TLog.d(TAG, "onCreate updateUIOnCreate");
        // The counter stops at 4: it is incremented only while the stored value is at most 3, so
        // it goes 1, 2, 3, 4 and then stays.
        int createTime = PrefUtil.getKeyInt("tmain_slide_create_time", 0);
        if (createTime <=3){
            createTime++;
            PrefUtil.setKey("tmain_slide_create_time", createTime);
        }
        // True only when the stored value was 0 before the increment, so the login event is
        // recorded on the first create after install.
        if (createTime <= 1) {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("launch", 1);
            StatRecorder.recordCustomEvent("event_android_login", extra);
        }
        TLog.d(TAG, "onCreate finish");
    }

    /**
     * Runs on every resume regardless of privacy consent, unlike the EdenActive call in onResume.
     */
    void doResume() {
        StatRecorder.recordActive("eden_path_active_in", "page_name", TPDTabActivity.class.getName());
        StatRecorder.realTimeSend();
        StartupStuff.resumeEnvWithContext(this.getApplicationContext());
        IconBadgeUtil.setBadge(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CustomLogUtil.keyEventLog(this, "onCreate");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.begin");
        // Passing null instead of savedInstanceState means the Unity player base class does not
        // receive any saved instance state.
        super.onCreate(null);
        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());
        ProcessManager.getInst().onForegroundStartupStarted();
        StatRecorder.record("path_usage_sequence", "usage_id", "000");
        StatRecorder.record("archer_client", "open_app", "1");
        setContentView(R.layout.activity_main);
        doCreate();
        mRootView = findViewById(R.id.container);
        // The listener keeps this activity so its traced click can open LotteryActivity from it.
        findViewById(R.id.lottery).setOnClickListener(new LotteryClickListener(this));
        init();
        // A stored first start time of 0 marks a first launch: it sets the time, resets the start
        // count and stores the start date, and first_launch is true only on that create.
        if (PrefUtil.getKeyLong(FIRST_START_TIME, 0) == 0) {
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch", true);
            PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
        } else {
            PrefUtil.setKey("first_launch", false);
        }
        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.end");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onNewIntent(Intent intent) {
        CustomLogUtil.keyEventLog(this, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent instead of the one that
        // created the activity.
        setIntent(intent);
        TLog.i(TAG, "TPDTabActivity.onNewIntent this=" + this);
    }

    @Override
    public void finish() {
        CustomLogUtil.keyEventLog(this, "finish");
        super.finish();
    }

    @Override
    public void onLowMemory() {
        CustomLogUtil.keyEventLog(this, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    protected void onStart() {
        CustomLogUtil.keyEventLog(this, "onStart");
        super.onStart();
    }

    @Override
    protected void onPause() {
        CustomLogUtil.keyEventLog(this, "onPause");
        super.onPause();
        // Pairs with the active-in record that doResume makes on every resume.
        StatRecorder.recordActive("eden_path_active_out", "page_name", TPDTabActivity.class.getName());
        try {
            // The keep-page stat and EdenActive out are sent only with consent; any exception is
            // printed so onPause still completes.
            if (UserPrivacyManager.getInstance().isHasAccepted()) {
                final HashMap<String, Object> extras = new HashMap<>();
                extras.put("page_name", getClass().getName());
                // Seconds since the resume; mStartSeconds is computed the same way.
                extras.put("second", (int) (System.currentTimeMillis() / 1000) - mStartSeconds);
                // For example, a resume at second 1000 followed by a pause at second 1045 records
                // second = 45.
                StatRecorder.record("app_keep_page_active", extras);
                EdenActive.activeOut(getClass().getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        CustomLogUtil.keyEventLog(this, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CustomLogUtil.keyEventLog(this, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        CustomLogUtil.keyEventLog(this, "onRestart");
        super.onRestart();
        TLog.i(TAG, "onRestart this=" + this);
    }

    /**
     * Epoch seconds cast to int, set on each resume and read by the following onPause.
     */
    private int mStartSeconds;

    @Override
    protected void onResume() {
        CustomLogUtil.keyEventLog(this, "onResume");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.begin");
        super.onResume();
        getWindow().setBackgroundDrawable(null);
        doResume();
        // Same expression as in onPause; both must stay alike for the difference to be consistent.
        mStartSeconds = (int) (System.currentTimeMillis() / 1000);
        try {
            // EdenActive in is sent only with consent and mirrors the activeOut in onPause;
            // exceptions are printed rather than thrown.
            if (UserPrivacyManager.getInstance().isHasAccepted()) {
                EdenActive.activeIn(getClass().getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.end");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the first focus gain schedules the start, with 2000 passed as the delay to
        // UiThreadExecutor; an exception from starting the service is caught and ignored.
        if (hasFocus && !hasEverShown) {
            hasEverShown = true;
            class StartTServiceRunnable implements Runnable {
                @Override
                public void run() {
                    try {
                        AndroidOAdapter.startService(ModelManager.getContext(), new Intent(ModelManager.getContext(), TService.class));
                    } catch (Exception e) {
                    }
                }
            }
            UiThreadExecutor.execute(new StartTServiceRunnable(), 2000);
        }
        // super runs after the check, on every focus change.
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void finishActivity() {
        TLog.i("UnityUtil", "finishActivity");
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                moveTaskToBack(true);
            }
        });
    }

    @Override
    public void refreshTreasureConfig() {
        mTreasureHelper = new TreasureHelper();
        mTreasureHelper.refresh();
    }

    @Override
    public int rollTreasure() {
        int treasureId = mTreasureHelper.rollTreasure();
        TLog.i(TAG, "roll treasure id %d", treasureId);
        return treasureId;
    }

    @Override
    public void startRewardAd(final int tuId) {
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TLog.i(TAG, "startRewardAd with tu %d", tuId);
                new RewardAdPresenter(TPDTabActivity.this, tuId, true, null).fetchIfNeeded();
            }
        });
    }

    @Override
    public boolean isAdOpen() {
        boolean isOpen = AdGateUtil.isAdOpen();
        TLog.i(TAG, "isAdOpen %b", isOpen);
        return isOpen;
    }

    @Override
    public String getToken() {
        return AccountUtil.getAuthToken();
    }

    @Override
    public String getEzValue(String div, String param, String defValue) {
        EzalterUtil.triggerDiv(div);
        String value = EzalterUtil.getValue(param, defValue);
        TLog.i(TAG, "getEzValue %s %s %s", div, param, value);
        return value;
    }

    @Override
    public void openUrl(String url) {
        TLog.i(TAG, "openUrl %s", url);
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("EXTRA_URL", url);
        startActivity(intent);
    }

    @Override
    public void record(String arg) {
        TLog.i(TAG, "record %s", arg);
        if (TextUtils.isEmpty(arg)) {
            return;
        }
        if (!arg.contains("-")) {
            return;
        }
        String[] args = arg.split("-");
        // Expects "path-key-value"
        if (args.length < 3) {
            return;
        }
        com.daltedex.dialer.base.stat.StatRecorder.record(args[0], args[1], args[2]);
    }

    @Override
    public void recordJsonMapData(String json) {
        Gson gson = new Gson();
        StatModel statModel = gson.fromJson(json, StatModel.class);
        String path = statModel.getPath();
        TLog.d(TAG, "path : %s", path);
        Map<String, Object> stats = new HashMap<>();
        for (StatModel.StatItem item : statModel.getStatMapList()) {
            TLog.d(TAG, "key : %s value : %s", item.getKey(), item.getValue());
            stats.put(item.getKey(), item.getValue());
        }
        com.daltedex.dialer.base.stat.StatRecorder.record(path, stats);
    }

	@Override
	public void gameLevelPass(int level)
	{
		int levelPass = PrefUtil.getKeyInt("max_game_level", 0);
		if (level > levelPass)
		{
			int oldCount = PrefUtil.getKeyInt("game_level_count_" + DateAndTimeUtil.getDate(System.currentTimeMillis()), 0);
			PrefUtil.setKey("game_level_count_" + DateAndTimeUtil.getDate(System.currentTimeMillis()), oldCount + 1);
			PrefUtil.setKey("max_game_level", level);
		}
	}

	@Override
	public void heroGot(int id) {
		PrefUtil.setKey("game_hero_count", id);
	}

	@Override
	public void gotoLottery() {
		LotteryActivity.start(TPDTabActivity.this);
	}
}
