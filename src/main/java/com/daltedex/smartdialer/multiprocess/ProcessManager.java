package com.daltedex.smartdialer.multiprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.TPApplication;

/**
 * Knows which of the app's processes this is (main, ":remote", ":game"), finds the remote one,
 * and keeps the app's foreground state and startup progress.
 */
public class ProcessManager {
    /**
     * Full process names are the package name plus this suffix, e.g. "<package>:remote"; a change
     * here must match the process names the app declares.
     */
    private static final String REMOTE_SUFFIX = ":remote";
    private static final String GAME_SUFFIX = ":game";
    private static ProcessManager sInst;

    private final Context mContext;
    private final String mProcessName;
    private boolean mStartupFinished;

    private ProcessManager(Context context) {
        mContext = context;
        // Read once at construction. When this pid is not listed, the name is "" and every
        // is*Process check returns false.
        mProcessName = findProcessName(context, Process.myPid());
    }

    /**
     * Must run before any getInst call, which returns null until then.
     */
    public static void initialize(TPApplication app) {
        sInst = new ProcessManager(app);
    }

    public static ProcessManager getInst() {
        return sInst;
    }

    public boolean isMainProcess() {
        // Exact match, so the ":remote" and ":game" processes are never counted as main.
        return mContext.getPackageName().equals(mProcessName);
    }

    public boolean isCtRemoteProcess() {
        return (mContext.getPackageName() + REMOTE_SUFFIX).equals(mProcessName);
    }

    public boolean isGameProcess() {
        return (mContext.getPackageName() + GAME_SUFFIX).equals(mProcessName);
    }

    /**
     * The pid of the remote process, or 0 when it is not running.
     */
    public int getRemotePid() {
        String remote = mContext.getPackageName() + REMOTE_SUFFIX;
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(mContext)) {
            if (remote.equals(info.processName)) {
                return info.pid;
            }
        }
        return 0;
    }

    /**
     * The switch times go to the persistent prefs, where every process can read them.
     */
    public void onAppForeground() {
        // nanoTime is a monotonic clock, not wall time, so these values compare only with other
        // nanoTime readings.
        PrefEssentialUtil.setKey("app_enter_foreground_nanos", System.nanoTime());
    }

    public void onAppBackground() {
        PrefEssentialUtil.setKey("app_enter_background_nanos", System.nanoTime());
    }

    /**
     * The main screen's creation starts the foreground startup; its first resume finishes it.
     */
    public void onForegroundStartupStarted() {
        // Per-process flag: another process of the app keeps its own value.
        mStartupFinished = false;
    }

    public void onForegroundStartupFinished() {
        mStartupFinished = true;
    }

    public boolean isForegroundStartupFinished() {
        return mStartupFinished;
    }

    private static String findProcessName(Context context, int pid) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        // An empty name rather than null keeps the equals calls above from throwing.
        return "";
    }

    private static Iterable<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningAppProcesses();
    }
}
