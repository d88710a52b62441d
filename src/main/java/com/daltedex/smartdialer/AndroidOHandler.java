/*
 * Keeps one process-wide handler that registers broadcast receivers at runtime and keeps TService
 * bound. init must run first: it stores the application context used by the other methods and
 * registers the handler's own receiver for six app actions. It then registers the remaining
 * receivers when the device and the target SDK are both O or later. Any of the six actions starts
 * RService and binds TService once. sendBroadcastReceiver rebuilds a failed TService start intent
 * as such a broadcast, and unregisterReceiver undoes the registrations.
 */
package com.daltedex.smartdialer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.listener.AlarmTrigger;
import com.daltedex.smartdialer.listener.BatteryTrigger;
import com.daltedex.smartdialer.listener.BootReceiver;
import com.daltedex.smartdialer.listener.LaunchWebViewReceiver;
import com.daltedex.smartdialer.listener.TServiceAutoStarter;
import com.daltedex.usage.InternetReceiver;
import com.daltedex.usage.UsageAlarmReceiver;

import java.util.HashSet;
import java.util.Set;

public class AndroidOHandler
{
    /**
     * Null until init; tryBindTService, sendBroadcastReceiver and the receiver's onReceive all
     * rely on it.
     */
    private  Context mAppContext;
    private AndroidOHandlerBroadcastReceiver mAndroidOHandlerBroadcastReceiver;
    /**
     * Set from the bindService result, so a failed bind leaves it false and the next broadcast
     * tries again.
     */
    private boolean mTServiceBound;
    /**
     * Created eagerly when the class loads, so getInst never returns null.
     */
    private static AndroidOHandler instance = new AndroidOHandler();

    private AndroidOHandler(){

    }
    public static AndroidOHandler getInst(){
        return instance;
    }

    public void init(Context context)
    {
        mAppContext = context.getApplicationContext();
        initReceiver(mAppContext);
        registerReceiver();
    }

    private void initReceiver(Context context)
    {
        Log.d("AndroidOAdapter", " init AndroidOHandlerBroadcastReceiver...");
        // Kept in a field rather than in receivers, so unregisterReceiver removes it separately.
        mAndroidOHandlerBroadcastReceiver = new AndroidOHandlerBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daltedex.smartdialer.action.ADS_SCREEN");
        filter.addAction("com.daltedex.smartdialer.action.ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY");
        filter.addAction("com.daltedex.smartdialer.action.ACTION_OPEN_SCREENLOCK_ACTIVITY");
        filter.addAction("com.daltedex.smartdialer.action.CLOSE_SYSTEM_DIALOGS");
        filter.addAction("com.daltedex.smartdialer.action.NETWORK_CHANGE");
        filter.addAction("com.daltedex.smartdialer.action.ACTION_OPEN_LOCKSCREEN");
        // From Android 14 (targetSdk 34) a receiver for app actions must say whether it is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(mAndroidOHandlerBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mAndroidOHandlerBroadcastReceiver, filter);
        }
    }

    public class AndroidOHandlerBroadcastReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action is only logged; every registered action leads to the same start and bind.
            Log.d("AndroidOHandler"," AndroidOHandlerBroadcastReceiver:" + intent.getAction());
            TLog.i(TService.class, "looop log.setup Rservice");

            try {
                Intent i = new Intent(TPApplication.getAppContext(), RService.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Failures of the start itself are caught inside AndroidOAdapter.startService;
                // since the target is RService, no broadcast fallback happens there.
                AndroidOAdapter.startService(mAppContext, i);
            } catch (Exception ex){
                TLog.e(TService.class, "start service fail with exception=[%s]", ex.getMessage());
            }
            tryBindTService();
        }
    }

    public void tryBindTService()
    {
        // One binding is kept: BIND_AUTO_CREATE brings TService back while it stays bound.
        if (mTServiceBound) {
            return;
        }
        try {

            Intent tintent = new Intent(mAppContext, TService.class);
            // bindService returns false when the service cannot be bound, and an exception also
            // leaves the flag false.
            mTServiceBound = mAppContext.getApplicationContext().bindService(tintent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {

                }
            }, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendBroadcastReceiver(Intent i)
    {
        Log.d("AndroidOHandler", "sendBroadcastReceiver:" + i.getComponent().getClassName());
        String action = i.getAction();
        Log.d("AndroidOHandler", "sendBroadcastReceiver action:" + action);
        // Only the action and the nested "intent" extra are copied; the component, data and other
        // extras are dropped, so the result is an implicit broadcast. For example, a TService
        // intent with action com.daltedex.smartdialer.action.NETWORK_CHANGE becomes that
        // broadcast, which this handler's own receiver catches, starting RService and binding
        // TService.
        Intent intent = i.getParcelableExtra("intent");
        Intent broadcastIntent = new Intent();
        if (action != null) {
            broadcastIntent.setAction(action);
        }
        if (intent != null) {
            broadcastIntent.putExtra("intent", intent);
        }
        mAppContext.sendBroadcast(broadcastIntent);
    }

    public void registerReceiver()
    {
        // Same gate as AndroidOAdapter.bindAllService: below API 26, or with a target below 26,
        // nothing is registered here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || TPApplication.getAppContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O) {
            return;
        }

        // Each call creates fresh receiver instances, so calling this method twice registers each
        // kind twice.
        InternetReceiver internetReceiver = new InternetReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(TPApplication.getAppContext(), internetReceiver, netFilter);

        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        receiverFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        receiverFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        receiverFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        receiverFilter.addDataScheme("package");
        UsageAlarmReceiver usageAlarmReceiver = new UsageAlarmReceiver();
        IntentFilter usageAlarmFilter = new IntentFilter();
        usageAlarmFilter.addAction("com.daltedex.usage.alarm_operation");
        registerReceiver(TPApplication.getAppContext(), usageAlarmReceiver, usageAlarmFilter);

        BatteryTrigger batteryTrigger = new BatteryTrigger();
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction("com.daltedex.smartdialer.listener.batterytrigger.set_up");
        registerReceiver(TPApplication.getAppContext(), batteryTrigger, batteryFilter);

        AlarmTrigger alarmTrigger = new AlarmTrigger();
        IntentFilter alarmTriggerFilter = new IntentFilter();
        alarmTriggerFilter.addAction("com.daltedex.smartdialer.listener.alarmtrigger.set_up");
        alarmTriggerFilter.addAction("com.daltedex.smartdialer.listener.alarmtrigger.wake_up");
        registerReceiver(TPApplication.getAppContext(), alarmTrigger, alarmTriggerFilter);

        // One instance serves three filters; each registration adds a filter to the same receiver,
        // and the receivers set stores it once.
        TServiceAutoStarter autoStarter = new TServiceAutoStarter();
        IntentFilter bootFilter = new IntentFilter();
        bootFilter.addAction("android.intent.action.BOOT_COMPLETED");
        bootFilter.addCategory("android.intent.category.LAUNCHER");

        IntentFilter shutdownFilter = new IntentFilter();
        shutdownFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
        shutdownFilter.addCategory("android.intent.category.LAUNCHER");

        IntentFilter startServiceFilter = new IntentFilter();
        startServiceFilter.addAction("com.daltedex.smartdialer.START_SERVICE");
        registerReceiver(TPApplication.getAppContext(), autoStarter, bootFilter);
        registerReceiver(TPApplication.getAppContext(), autoStarter, shutdownFilter);
        registerReceiver(TPApplication.getAppContext(), autoStarter, startServiceFilter);

        LaunchWebViewReceiver launchWebViewReceiver = new LaunchWebViewReceiver();
        IntentFilter launchWebViewFilter = new IntentFilter();
        launchWebViewFilter.addAction("com.daltedex.walkietalkie.action.LAUNCH_DIALER_WEB");
        registerReceiver(TPApplication.getAppContext(), launchWebViewReceiver, launchWebViewFilter);

        // Registered under two filters, like autoStarter, and kept once in the set.
        BootReceiver bootReceiver = new BootReceiver();
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addCategory("android.intent.category.DEFAULT");
        packageFilter.addDataScheme("package");
        IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction("android.intent.action.LOCALE_CHANGED");
        registerReceiver(TPApplication.getAppContext(), bootReceiver, packageFilter);
        registerReceiver(TPApplication.getAppContext(), bootReceiver, localeFilter);
    }

    public void unregisterReceiver() {
        // Does nothing before init, since mAppContext is still null.
        if (mAppContext != null) {
            mAppContext.unregisterReceiver(mAndroidOHandlerBroadcastReceiver);
            // A single unregisterReceiver call removes every filter of a receiver, so receivers
            // registered with several filters need only one entry. Each call is wrapped so that
            // one failure does not stop the rest.
            for (BroadcastReceiver receiver : receivers) {
                if (receiver != null) {
                    try {
                        mAppContext.unregisterReceiver(receiver);
                    } catch (Exception e) {
                        TLog.e(TAG, "unregister receiver failed: %s",
                                e.toString());
                    }
                }
            }
            // Emptied so the set no longer holds receivers that were just unregistered.
            receivers.clear();
        }
    }

    void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // A null receiver or context is skipped and not recorded.
        if (receiver == null || context == null) {
            return;
        }
        // Added before registering; the HashSet keeps one entry per receiver instance however many
        // filters it gets.
        receivers.add(receiver);
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Every receiver registered through the helper above, in no particular order, for
     * unregisterReceiver to remove.
     */
    private Set<BroadcastReceiver> receivers = new HashSet<>();

    private static final String TAG = "AndroidOHandler";
}
