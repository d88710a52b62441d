/*
 * Records one battery sample for whatever broadcast arrives: the wall-clock time, the CPU ticks
 * used so far by the receiving process, and a background flag, all sent to StatRecorder.
 */
package com.daltedex.smartdialer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.devconsole.utils.CpuUtil;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * On set_up records the battery statistic: the main process's CPU time and whether the app is in
 * the background.
 */
public class BatteryTrigger extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, Object> data = new HashMap<>();
        data.put(StatConst.BATTERY_STAT_TIME, System.currentTimeMillis());
        data.put(StatConst.BATTERY_STAT_CPU_TIME_MAIN, CpuUtil.getProcCpuTime(Process.myPid()));
        // The flag is the inverse of the app_status pref, whose default is false, so a missing
        // pref counts as background.
        data.put(StatConst.BATTERY_STAT_IS_BACKGROUND, !PrefEssentialUtil.getKeyBoolean("app_status", false));
        StatRecorder.record(StatConst.PATH_BATTERY_STAT, data);
    }
}
