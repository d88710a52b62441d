/*
 * Gathers version-dependent service, notification and install handling behind static helpers.
 * Service binding and starting follow the Android O background limits: bindAllService binds two
 * services so they are created, and startService falls back to a broadcast through AndroidOHandler
 * when starting TService throws. Notifications are built per platform, with a channel on O and
 * later. APK installs choose between a file URI and a FileProvider URI by API level.
 */
package com.daltedex.smartdialer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.game.matrix_archer.R;

import java.io.File;

public class AndroidOAdapter
{

    public static void bindAllService(Context context)
    {
        // Does nothing unless the device runs API 26 or later and the app also targets 26 or
        // later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || BaseUtil.getAppContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O) {
            return;
        }

        Context appContext = context.getApplicationContext();

        Log.d("AndroidOAdapter", "bindAllService...");
        Intent tintent = new Intent(appContext, TService.class);
        // Both connections ignore their callbacks; the binding with BIND_AUTO_CREATE is what
        // creates each service and keeps it alive while bound.
        appContext.getApplicationContext().bindService(tintent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        }, Context.BIND_AUTO_CREATE);

        Intent rintent = new Intent(appContext, RService.class);
        appContext.getApplicationContext().bindService(rintent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static void startService(Context context, Intent intent){
        if (intent == null) {
            return;
        }
        // The intent must name an explicit component, since its class name is read here and again
        // in the catch block.
        Log.d("AndroidOAdapter", " startService:" + intent.getComponent().getClassName() + ", " + intent.getAction());
        try {
            context.startService(intent);
        } catch (Exception e) {
            Log.d("AndroidOAdapter", " startService Exception:" + e.getMessage());
            // Only TService gets the broadcast fallback, matched by its class name string; a
            // failed start of any other service is just logged. On O and later a background start
            // can throw IllegalStateException, which lands here.
            if ("com.daltedex.smartdialer.TService".equals(intent.getComponent().getClassName())) {
                AndroidOHandler.getInst().sendBroadcastReceiver(intent);
            }
            e.printStackTrace();
        }
    }

    public static void notifyNotification(Context context, NotificationParams params) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is built before the manager null check, and the O branch of
        // getNotification calls the manager to create the channel.
        Notification notification = getNotification(context, manager, params);
        if (manager != null) {
            try {
                manager.notify(params.notificationID, notification);
            } catch (Exception e) {
                TLog.printStackTrace(e);
            }
        }
    }

    public static Notification getNotification(Context context, NotificationManager manager, NotificationParams params) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && TPApplication.getAppContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // A non-clearable notification gets a high-importance channel; for example, flags
            // FLAG_ONGOING_EVENT | FLAG_NO_CLEAR give IMPORTANCE_HIGH, while flags 0 keep
            // IMPORTANCE_DEFAULT.
            if ((params.flags & Notification.FLAG_NO_CLEAR) != 0) {
                importance = NotificationManager.IMPORTANCE_HIGH;
            }
            NotificationChannel channel = new NotificationChannel(params.channelID,
                    params.channelName, importance);
            channel.enableVibration(params.isVibrationOn);
            if (!params.isRingOn) {
                channel.setSound(null, null);
            }
            // Runs on every call; once a channel with this id exists, the system keeps its
            // importance, vibration and sound and only updates its name.
            manager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(context, params.channelID);
            builder.setTicker(params.ticker)
                    .setContentTitle(params.title)
                    .setContentText(params.content)
                    .setOngoing(params.ongoing)
                    .setAutoCancel(params.couldCancel);
            if (params.largeIcon != null) {
                builder.setLargeIcon(params.largeIcon);
            }
            // Default small icon, replaced when params.smallIcon holds a positive resource id; the
            // pre-O branch uses a different default.
            builder.setSmallIcon(R.drawable.shortcut_icon);
            if (params.smallIcon > 0) {
                builder.setSmallIcon(params.smallIcon);
            }
            if (params.intent != null) {
                builder.setContentIntent(params.intent);
            }
            if (params.deleteIntent != null) {
                builder.setDeleteIntent(params.deleteIntent);
            }
            if (params.remoteViews != null) {
                builder.setCustomContentView(params.remoteViews);
            }
            if (params.when > 0) {
                builder.setWhen(params.when);
            }
            notification = builder.build();
            // Flags are OR-ed onto those the builder set; for example, ongoing true plus flags
            // FLAG_NO_CLEAR keeps FLAG_ONGOING_EVENT and adds FLAG_NO_CLEAR.
            notification.flags |= params.flags;
        } else {
            // Before O, vibration and sound come from notification defaults instead of a channel:
            // both on gives DEFAULT_VIBRATE | DEFAULT_SOUND, and both off gives 0.
            int defaults = 0;
            if (params.isVibrationOn) {
                defaults = Notification.DEFAULT_VIBRATE;
            }
            if (params.isRingOn) {
                defaults |= Notification.DEFAULT_SOUND;
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setTicker(params.ticker)
                    .setContentTitle(params.title)
                    .setContentText(params.content)
                    .setOngoing(params.ongoing)
                    .setAutoCancel(params.couldCancel)
                    .setDefaults(defaults);
            if (params.largeIcon != null) {
                builder.setLargeIcon(params.largeIcon);
            }
            builder.setSmallIcon(R.drawable.icon_dialer);
            if (params.smallIcon > 0) {
                builder.setSmallIcon(params.smallIcon);
            }
            if (params.intent != null) {
                builder.setContentIntent(params.intent);
            }
            if (params.deleteIntent != null) {
                builder.setDeleteIntent(params.deleteIntent);
            }
            if (params.remoteViews != null) {
                builder.setCustomContentView(params.remoteViews);
            }
            if (params.when > 0) {
                builder.setWhen(params.when);
            }
            notification = builder.build();
            // Unlike the O branch, positive flags replace the builder's flags outright; for
            // example, ongoing true plus flags FLAG_NO_CLEAR leaves only FLAG_NO_CLEAR, dropping
            // FLAG_ONGOING_EVENT.
            if (params.flags > 0) {
                notification.flags = params.flags;
            }
        }
        return notification;
    }

    public static void installApk(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || TPApplication.getAppContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N) {
                install.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            } else {
                Uri fileUri = FileProvider.getUriForFile(BaseUtil.getAppContext(),
                        PackageUtil.getPackageName(BaseUtil.getAppContext()) + ".fileprovider", file);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(fileUri, "application/vnd.android.package-archive");
            }
            BaseUtil.getAppContext().startActivity(install);
        } catch (Exception e) {
            // Any failure, such as a missing provider or no activity to handle the install, is
            // only logged.
            TLog.printStackTrace(e);
        }
    }
}
