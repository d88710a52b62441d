/*
 * Sets up each app process at start: onCreate asks ProcessManager which process it is in, sets up
 * logging, base utilities and stats only for the main, remote and game processes, and runs the
 * main-only base setup. Crash reporting, ad platforms, the monitor and the main-only extra setup
 * are placed in a callback registered with UserPrivacyManager instead of running directly in
 * onCreate. In the main process that extra setup registers AppStateTracer, which turns activity
 * resume and pause into app foreground and background events. It keeps two flags in
 * PrefEssentialUtil and uses delayed BackgroundExecutor tasks so a quick switch between activities
 * is not reported as leaving the app.
 */
package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity;
import com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity;
import com.daltedex.ads.naga.browser.BrowserActivity;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.BackgroundTimer;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ubt.TracerLifeCycleDecorator;
import com.daltedex.dialer.base.ubt.TracerWrapper;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.eden.UploadInBack;
import com.daltedex.eden.mdid.OaidManager;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.metis.AbsMetisAssist;
import com.daltedex.metis.Metis;
import com.daltedex.smartdialer.appkit.CrashReportManager;
import com.daltedex.smartdialer.commercial.CommercialWrapper;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.devconsole.utils.CpuUtil;
import com.daltedex.smartdialer.listener.AccountListener;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.tools.Activator;
import com.daltedex.smartdialer.tools.PermissionWrapper;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.UsageAssist;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.PluginUtil;
import com.daltedex.smartdialer.utils.ProcessUtil;
import com.daltedex.smartdialer.utils.TransferPerfEssentialData;
import com.daltedex.smartdialer.utils.debug.MonitorHandler;
import com.daltedex.smartdialer.utils.debug.TAsyncTask;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.UserPrivacyManager;
import com.daltedex.usage.UsageRecorder;
import com.qq.e.ads.ADActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimerTask;

public class TPApplication extends Application {
    private static final String TAG = "TPApplication";
    /**
     * Set at the top of onCreate, so getAppContext and logKeyPoint see null before that point.
     */
    private static Context sAppCtx;
    /**
     * Serial id passed to every BackgroundExecutor task in this class except the start-up
     * background timing task, which uses its own serial.
     */
    private static String BACKGROUND_TASK_SERIAL = "TPApplication";
    /**
     * Written in attachBaseContext just before MultiDex.install; onCreate records it as
     * "dexInstall" only in the main process and only when it is above zero.
     */
    private static long sInstallDexTimestamp;
    /**
     * Static and null-checked in initBaseUtil, so TLog is set up at most once per process even if
     * initBaseUtil runs again.
     */
    private static TLog.Config sConfig;

    /**
     * Keeps two pref flags: activity_status, meaning an activity is resumed, and app_status,
     * meaning the app counts as foreground. Resume sets the first and, if the second is false,
     * enters foreground. Pause clears the first and, if the app is foreground, schedules a check
     * after MAX_TRANSITION_TIME. A resume before the check runs cancels it.
     */
    static class AppStateTracer implements Application.ActivityLifecycleCallbacks {

        private boolean mShouldCheckInitTask;
        private String mCurrentActivityName;
        private long mEnterBackgroudTime;

        /**
         * Grace period in milliseconds between one activity pausing and the next resuming; it is
         * also the delay of the initial start-up check.
         */
        private final long MAX_TRANSITION_TIME = 1000;
        private final String CHECK_APP_INIT_STATUS_TASK_ID = "check_app_init_status";

        private final String CHECK_APP_STATUS_TASK_ID = "check_app_status";

        /**
         * 5 * 1000 = 5000 ms wait after entering background before the start-up background
         * timestamp is recorded.
         */
        private final long ENTER_BG_TIME_DELAY_CHECK_MILLS = MAX_TRANSITION_TIME * 5;
        private final String ENTER_BG_TIME_TASK_ID = "enter_bg_time";
        private final String ENTER_BG_TIME_SERIAL_ID = "enter_bg_time";

        private boolean isActivityForeground() {
            return PrefEssentialUtil.getKeyBoolean("activity_status", false);
        }

        private boolean isAppForeground() {
            return PrefEssentialUtil.getKeyBoolean("app_status", false);
        }

        private boolean isInAdActivity(Activity activity) {
            return activity instanceof TTLandingPageActivity
                    || activity instanceof ADActivity
                    || activity instanceof TTVideoLandingPageActivity
                    || activity instanceof BrowserActivity;
        }

        private void setActivityForeground(boolean active) {
            PrefEssentialUtil.setKey("activity_status", active);
        }

        /**
         * Writes only on a real change, so app_status_changed_nanos marks the last transition. A
         * repeated call with the same value stores and logs nothing.
         */
        private void setAppForeground(boolean active) {
            if (isAppForeground() != active) {
                PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());
                PrefEssentialUtil.setKey("app_status", active);
                TLog.i(TAG, "setAppForeground_" + active + " mCurrentActivityName : " + mCurrentActivityName);
            }
        }

        /**
         * Scheduled by initCheck; the first onActivityResumed cancels it. If it still runs, no
         * activity is resumed one second after setup, so ProcessManager and PerformanceMonitor are
         * told the app is in background. app_status is not changed.
         */
        private class CheckAppInitStatusRunnable implements Runnable {

            @Override
            public void run() {
                if (!isActivityForeground()) {
                    ProcessManager.getInst().onAppBackground();
                    PerformanceMonitor.onAppBackground();
                }
            }
        }

        /**
         * Runs MAX_TRANSITION_TIME after a pause. It rechecks the flag because a resume task on
         * the same serial may have set it again before this runs.
         */
        private class CheckAppBackgroundRunnable implements Runnable {

            @Override
            public void run() {
                if (!isActivityForeground()) {
                    onAppEnterBackground();
                }
            }
        }

        /**
         * The flag lets only the first resume cancel the init check; later resumes skip that
         * cancel.
         */
        void initCheck() {
            mShouldCheckInitTask = true;
            BackgroundExecutor.execute(new CheckAppInitStatusRunnable(), CHECK_APP_INIT_STATUS_TASK_ID,
                    MAX_TRANSITION_TIME, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        private Runnable mCheckAppBackgroundRunnable = new CheckAppBackgroundRunnable();

        /**
         * Records the background time only if foreground start-up is still unfinished when it
         * runs. onAppEnterForeground cancels it when the user comes back before start-up ends.
         */
        private class StartupEnterBackgroundRunnable implements Runnable {

            @Override
            public void run() {
                if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                    PerformanceMonitor.recordTimestamp("startupEnterBackground", mEnterBackgroudTime);
                }
            }
        }

        private Runnable mStartupEnterBackgroundRunnable = new StartupEnterBackgroundRunnable();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            logKeyPoint(String.format("onActivityCreated  className=[%s]", activity.getClass().getName()));
            MemoryMonitor.getInst().onActivityCreated(activity);

            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            logKeyPoint(String.format("onActivityResumed  className=[%s]", activity.getClass().getName()));

            // Kept only for the log line written by setAppForeground.
            mCurrentActivityName = activity.getClass().getName();
            if (mShouldCheckInitTask) {
                BackgroundExecutor.cancelAll(CHECK_APP_INIT_STATUS_TASK_ID, false);
                mShouldCheckInitTask = false;
            }

            MonitorHandler.getInst().checkStart();

            // Cancels any pending background check on the calling thread before queueing the
            // foreground work. A pause and resume within one second then never reports background.
            BackgroundExecutor.cancelAll(CHECK_APP_STATUS_TASK_ID, false);
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The activity flag is set before app_status is tested, so a background check
                    // that runs later on the serial sees an active activity.
                    setActivityForeground(true);
                    if (isAppForeground()) {
                        return;
                    }

                    onAppEnterForeground();
                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);

        }

        @Override
        public void onActivityPaused(Activity activity) {
            logKeyPoint(String.format("onActivityPaused  className=[%s]", activity.getClass().getName()));

            // Pause work goes on the same serial as resume work, so a quick pause and resume apply
            // their flags in call order.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    setActivityForeground(false);
                    if (!isAppForeground()) {
                        return;
                    }

                    // Queued from inside the serial task, so the one-second delay counts from when
                    // this task runs, not from the pause itself.
                    BackgroundExecutor.execute(mCheckAppBackgroundRunnable,
                            CHECK_APP_STATUS_TASK_ID, MAX_TRANSITION_TIME,
                            BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            logKeyPoint(String.format("onActivityStopped  className=[%s]", activity.getClass().getName()));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            logKeyPoint(String.format("onActivityDestroyed  className=[%s]", activity.getClass().getName()));
            MemoryMonitor.getInst().onActivityDestroyed(activity);
        }

        private void onAppEnterForeground() {
            logKeyPoint(" -------------- onAppEnterForeground");

            setAppForeground(true);
            // Cancels the start-up timing task only while start-up is unfinished; after that no
            // such task is queued by onAppEnterBackground.
            if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                BackgroundExecutor.cancelAll(ENTER_BG_TIME_TASK_ID, false);
            }
            // Keeps an existing start time so a repeated foreground call does not shorten the
            // measured stay; onAppEnterBackground resets it to 0.
            long timestamp = PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0L);
            if (timestamp <= 0) {
                timestamp = System.currentTimeMillis();
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp", timestamp);
            }

            ProcessManager.getInst().onAppForeground();
            PerformanceMonitor.onAppForeground();
            CrashReportManager.getInst().onAppForeground();
        }

        private void onAppEnterBackground() {
            logKeyPoint(" ------ onAppEnterBackground");

            setAppForeground(false);
            // Start-up timing is recorded only if start-up is still unfinished when the app leaves
            // the foreground, and only after ENTER_BG_TIME_DELAY_CHECK_MILLS.
            if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                mEnterBackgroudTime = System.currentTimeMillis();
                BackgroundExecutor.execute(mStartupEnterBackgroundRunnable,
                        ENTER_BG_TIME_TASK_ID, ENTER_BG_TIME_DELAY_CHECK_MILLS,
                        ENTER_BG_TIME_SERIAL_ID, BackgroundExecutor.ThreadType.IO);
            }

            long timestamp = PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0L);
            // A value of 0 means no foreground start was recorded, so no duration event is sent.
            if (timestamp > 0) {
                // Whole seconds, truncated: start 1,000,000 ms and now 1,095,500 ms gives 95,500 /
                // 1000 = 95.
                long foregroundTime = (System.currentTimeMillis() - timestamp) / 1000;
                // Defaults to true when the key was never written.
                boolean passive = PrefEssentialUtil.getKeyBoolean("is_passive_active", true);
                // Cleared before recording so a second background call cannot report the same stay
                // again.
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0L);
                logKeyPoint(String.format("foregroundTime=[%d] passive=[%b]", foregroundTime, passive));
                Map<String, Object> map = new HashMap<>();
                map.put("second", foregroundTime);
                map.put("passive", passive);
                com.daltedex.smartdialer.usage.StatRecorder.record("app_keep_forground_active", map);
            }

            com.daltedex.smartdialer.usage.StatRecorder.record("path_usage_sequence", "usage_id", "099");
            // Flushes the usage events right away rather than waiting for a later batch.
            com.daltedex.smartdialer.usage.StatRecorder.realTimeSend();

            ProcessManager.getInst().onAppBackground();
            PerformanceMonitor.onAppBackground();
            CrashReportManager.getInst().onAppBackground();
        }
    }

    private boolean enableBugly() {
        // On API 21-22 Bugly runs only in the main and remote processes
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }

        // Example: on API 22 in a process that is neither main nor remote, both checks are false
        // and Bugly stays off.
        ProcessManager pm = ProcessManager.getInst();
        boolean isMP = pm.isMainProcess();
        boolean isCTRP = pm.isCtRemoteProcess();
        return isMP || isCTRP;
    }

    private void initBugly() {
        if (!enableBugly()) {
            return;
        }

        // Setup runs on a TAsyncTask background thread, so onCreate's privacy callback does not
        // wait for Bugly.
        class BuglyInitAsyncTask extends TAsyncTask<Object, Void, Object> {
            @Override
            protected Object doInBackground(Object[] params) {
                doInitBugly(sAppCtx);
                MonitorHandler.getInst().checkStart();
                return null;
            }
        }
        new BuglyInitAsyncTask().execute();
    }

    private void doInitBugly(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        boolean isMainProcess = ProcessManager.getInst().isMainProcess();
        // Only the main process uploads Bugly logs and attaches the crash callback. The callback
        // adds an empty map and a fixed byte string to each report.
        if (isMainProcess) {
            strategy.setBuglyLogUpload(true);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    return new LinkedHashMap<String, String>();
                }

                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                    try {
                        return "Extra data.".getBytes("UTF-8");
                    } catch (Exception e) {
                    }
                    return null;
                }
            });
        }
        // Report upload is switched on only for the main process; other processes still set up
        // crash capture.
        strategy.setUploadProcess(isMainProcess);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setAppChannel(context, ChannelCodeUtils.getChannelCode(context));
        // Version reported to Bugly is a fixed prefix joined to the value read from the manifest
        // meta data.
        CrashReport.setAppVersion(context, "6.6.6.1_" + ManifestMetaInfoUtil.getBuglyVersion(context));

        // set bugly user id
        boolean isCTRP = ProcessManager.getInst().isCtRemoteProcess();
        // The stored account id is attached only in the main and remote processes and only when it
        // is not empty.
        if (isMainProcess || isCTRP) {
            String userId = PrefEssentialUtil.getKeyString(
                    "account_user_id",
                    ""
            );
            if (!TextUtils.isEmpty(userId)) {
                CrashReport.setUserId(userId);
            }
        }
    }

    private static void logKeyPoint(String message) {
        // The process tag is right-aligned to 15 characters: a short name "core" becomes "[core]",
        // 6 characters, with 9 spaces before it.
        CustomLogUtil.keyLog(TAG, String.format("%15s ### %s",
                String.format("[%s]", ProcessUtil.getCurrentProcessShortName(sAppCtx)),
                message));
    }

    /**
     * Main process only, called directly from onCreate before the privacy callback runs.
     */
    private void initMainBaseProcess() {
        logKeyPoint(String.format(
                "onCreate.  appVersion=[%4d] buildType=[%s] isDebug=[%b] buildTime=[%s]",
                6661, "release", false, "2020-07-10 23:46:18"));

        TLog.i("PerformanceMonitor", "TPApplication.onCreate.begin");
        // Runs before PermissionWrapper.init; both are synchronous on the main thread.
        TransferPerfEssentialData.checkTransferData();

        PermissionWrapper.init();
    }

    /**
     * Main process only, and only from inside the privacy callback. Activities resumed before that
     * callback runs are not seen by AppStateTracer.
     */
    private void initMainExtraProcess() {
        ModelManager.initialize(sAppCtx);
        ModelManager.setupEnvironment(sAppCtx);

        AndroidOAdapter.bindAllService(this);

        AndroidOHandler.getInst().init(this);

        // The tracer is registered before initCheck so the first resume can cancel the pending
        // init check.
        AppStateTracer appStateTracer = new AppStateTracer();
        registerActivityLifecycleCallbacks(appStateTracer);

        com.daltedex.dialer.base.account.Activator.initialize();
        TAsyncTask.init();
        MonitorHandler.getInst().checkStart();

        AccountUtil.registerListener(new AccountListener());

        appStateTracer.initCheck();
        //初始化商业化相关Manager
        CommercialManager.load(new CommercialWrapper());
        // Resets every state key written by AppStateTracer and the CPU baselines once per process
        // start, so values from an earlier run are not reused.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // CPU time of this process and of the remote process, taken by pid from CpuUtil.
                long mainCpuTime = CpuUtil.getProcCpuTime(android.os.Process.myPid());
                long remoteCpuTime = CpuUtil.getProcCpuTime(ProcessManager.getInst().getRemotePid());
                TLog.i(TAG, "app.init  cputime_main=[%d] cputime_remote=[%d]", mainCpuTime, remoteCpuTime);

                PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0L);
                PrefEssentialUtil.setKey("app_status", false);
                PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());
                PrefEssentialUtil.setKey("activity_status", false);
                PrefEssentialUtil.setKey("app_enter_foreground_nanos", 0L);
                PrefEssentialUtil.setKey("app_enter_background_nanos", 0L);
                PrefEssentialUtil.setKey("app_last_cputime_main", mainCpuTime);
                PrefEssentialUtil.setKey("app_last_cputime_remote", remoteCpuTime);
                PrefEssentialUtil.setKey("app_launch_id", PerformanceMonitor.getLaunchId());
                PrefEssentialUtil.setKey("app_status_change_index", 0);
            }
        }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);

        PluginUtil.prepare();
        initEzalter();
        AdGateUtil.checkState();

        Metis.getInstance().init(this, TPDStartupActivity.class.getName(), new AbsMetisAssist() {
            @Override
            public void onStatisticRecord(String prefix, String eventName, Map<String, Object> extra) {
                UsageRecorder.record(prefix, eventName, extra);
            }
        });
        TracerWrapper.init(this, "main");

        registerActivityLifecycleCallbacks(new TracerLifeCycleDecorator());

        AdLimitUtil.fetchAdDuration();

        // mdid初始化
        OaidManager.init(this);
        OaidManager.requestOaid(this, false);

        // First run 15,000 ms after scheduling, then every 30,000 ms; the auth token is read again
        // on each run, so it may be empty.
        BackgroundTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String token = AccountUtil.getAuthToken();
                UploadInBack.getInstance().checkAndUpload(token, false);
            }
        }, 15 * 1000, 30 * 1000);
    }

    private void initBaseUtil() {
        // File logs go to a fixed path with size setting 1 and levels from INFO upward; console
        // output uses the single tag "baseutil".
        if (sConfig == null) {
            sConfig = TLog.createConfig()
                    .setConsoleLogLevel(Log.DEBUG)
                    .setFileLogLevel(Log.VERBOSE)
                    .setConsoleLogLevelMin(Log.INFO)
                    .setFileLogLevelMin(Log.INFO)
                    .setFileMaxSize(1)
                    .setEnableTinyFormat(14)
                    .setFilePath("sdcard/tplog/baseutil.log")
                    .setConsoleUnifiedTag("baseutil");
            TLog.initialize(this, sConfig);
        }

        // The adapter returns fixed values: no debug server or debug modes, no loop config, an
        // empty phone number and an empty proxy list. Only the context, channel, login secret and
        // request builder are looked up.
        BaseUtil.init(new BaseUtil.IAdapter() {
            @Override
            public Context getAppContext() {
                return sAppCtx;
            }

            @Override
            public String getChannelCode() {
                return ChannelCodeUtils.getChannelCode(TPApplication.this);
            }

            @Override
            public boolean isDebugServer() {
                return false;
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public boolean isStrictDebugMode() {
                return false;
            }

            @Override
            public LooopRequestConfig getLooopConfig() {
                return null;
            }

            @Override
            public String getSimPhoneNumber() {
                return "";
            }

            @Override
            public ArrayList<String> getWS2ProxyAddress() {
                return new ArrayList<String>();
            }

            @Override
            public String getLoginSecret() {
                return PrefEssentialUtil.getKeyString(
                        "seattle_tp_secret",
                        ""
                );
            }

            @Override
            public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
                // A new builder is made on each call with gzip on, so the webview user agent pref
                // is read again each time.
                return new RequestConfig.RequestConfigBuilder()
                        .supportGzip(true)
                        .webviewUserAgent(PrefUtil.getKeyString("webview_user_agent", ""));
            }
        });
        NetHandler.init();
    }

    private void initAdPlatforms() {
        // Stays null unless the controller returns a non-empty result. Example: "abc" becomes
        // "100: abc".
        String baiduSid = null;
        String sid = Controller.getInst().getResult("change_baidu_sid");
        if (!TextUtils.isEmpty(sid)) {
            baiduSid = "100: " + sid;
        }

        AdsPlatformOptions options = new AdsPlatformOptions(this);
        Platforms.install(this, options, baiduSid);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // An IllegalStateException from the base attach is ignored, so the timestamp and
        // MultiDex.install still run.
        try {
            super.attachBaseContext(base);
        } catch (IllegalStateException e) {
            // ignored
        }
        sInstallDexTimestamp = System.currentTimeMillis();
        MultiDex.install(this);
    }

    private void initEzalter() {
        String uniqueId = Activator.getUniqueIdentifier();
        TLog.d("Ezalter", "app identifier: " + uniqueId);

        ArrayList<String> divValues = new ArrayList<>();

        try {

            // Each line of the asset adds its first comma field: "a,b,c" adds "a", and an empty
            // line adds an empty string.
            InputStream in = getAssets().open("Config/EZ_DIV_VALUE_CONFIG.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    in, StandardCharsets.UTF_8));
            String line = null;
            while ((line = br.readLine()) != null) {
                String[] fields = line.split(",");
                TLog.i("Ezalter", "read div %s", fields[0]);
                divValues.add(fields[0]);
            }
            br.close();

        } catch (IOException e) {
            TLog.e("Ezalter", "read div params error:" + e.getMessage());
            TLog.printStackTrace(e);
        }

        EzalterClient.getInstance().initialize(this, Constants.MATRIX_APP_NAME, uniqueId, "", divValues);

        String token = AccountUtil.getAuthToken();
        // The token update runs only when an auth token exists. activate_type "new", which is also
        // the default, maps to NEW, and any other value maps to UPGRADE.
        if (!TextUtils.isEmpty(token)) {
            String activateType = PrefUtil.getKeyString("activate_type", "new");
            EzalterClient.getInstance().triggerTokenUpdate(
                    token, EzalterClient.ActivateRegion.CN,
                    TextUtils.equals(activateType, "new")
                            ? EzalterClient.ActivateType.NEW
                            : EzalterClient.ActivateType.UPGRADE
            );
        } else {
            TLog.w("Ezalter", "token is empty now");
        }
    }

    @Override
    public void onCreate() {
        // Must come first: ProcessManager.initialize and logKeyPoint both read the context set
        // here.
        sAppCtx = this;
        ProcessManager.initialize(this);

        final boolean isMP = ProcessManager.getInst().isMainProcess();
        boolean isCTRP = ProcessManager.getInst().isCtRemoteProcess();
        boolean isGameProcess = ProcessManager.getInst().isGameProcess();
        // base utilities and stats only for the main, remote and game processes
        if (isMP || isCTRP || isGameProcess) {
            initBaseUtil();
            StatRecorder.initialize(StatConst.USAGE_TYPE, new UsageAssist(), ChannelCodeUtils.isGoogleChannel());
        }
        if (isMP) {
            initMainBaseProcess();
        } else {
            logKeyPoint("onCreate");
        }

        // Bugly, ad platforms, the monitor and, in the main process, the extra setup wait for the
        // privacy event; none of them starts in onCreate itself.
        UserPrivacyManager.getInstance().registerUserPrivacyEvent(() -> {
            TLog.i("UserPrivacyManager", "main process got privacy event.");
            initBugly();
            initAdPlatforms();
            MonitorHandler.getInst().initialize(this);
            if (isMP) {
                initMainExtraProcess();
            }
        });

        // Page timestamps are cleared before this start's timestamps are recorded.
        PerformanceMonitor.clearPageEnterTimestamp();
        if (isMP) {
            if (sInstallDexTimestamp > 0) {
                PerformanceMonitor.recordTimestamp("dexInstall", sInstallDexTimestamp);
            }
        }
        PerformanceMonitor.recordTimestamp("tpApplication", System.currentTimeMillis());
        // super.onCreate runs after the privacy callback is registered and the start timestamps
        // are taken.
        super.onCreate();

        CrashReportManager.getInst().initialize(this);

        // The two timestamps bracket super.onCreate and CrashReportManager setup, so their gap
        // measures those two steps.
        PerformanceMonitor.recordTimestamp("tpApplicationEnd", System.currentTimeMillis());
    }

    @Override
    public void onTerminate() {
        // The receiver is unregistered after the base class finishes its own termination.
        super.onTerminate();
        AndroidOHandler.getInst().unregisterReceiver();
    }

    public static int getCurVersionCode() {
        // Fixed value, the same number logged as appVersion in initMainBaseProcess.
        return 6661;
    }

    public static Context getAppContext() {
        // Returns the application set in onCreate, or null if called before it.
        return sAppCtx;
    }
}
