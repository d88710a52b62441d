/*
 * Handles two actions. set_up registers an inexact repeating alarm whose first run is an hour from
 * now and which then repeats about hourly. wake_up, the alarm's own broadcast, starts TService
 * through AndroidOAdapter.
 */
package com.daltedex.smartdialer.listener;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.TService;

/**
 * set_up schedules an hourly wake_up alarm; each wake_up starts TService.
 */
public class AlarmTrigger extends BroadcastReceiver {
    static final String ACTION_SET_UP = "com.daltedex.smartdialer.listener.alarmtrigger.set_up";
    static final String ACTION_WAKE_UP = "com.daltedex.smartdialer.listener.alarmtrigger.wake_up";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_SET_UP.equals(intent.getAction())) {
            // setPackage limits the wake-up broadcast to this app.
            Intent wakeUp = new Intent(ACTION_WAKE_UP).setPackage(context.getPackageName());
            // Request code 0 with FLAG_UPDATE_CURRENT makes every set_up reuse the same
            // PendingIntent, so setting the alarm again replaces the earlier alarm instead of
            // adding a second one.
            PendingIntent operation = PendingIntent.getBroadcast(context, 0, wakeUp,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, operation);
        } else if (ACTION_WAKE_UP.equals(intent.getAction())) {
            AndroidOAdapter.startService(context, new Intent(context, TService.class));
        }
    }
}
