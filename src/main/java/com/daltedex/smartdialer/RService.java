package com.daltedex.smartdialer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;

/**
 * The app's second background service, started by AndroidOHandler's broadcasts and bound with
 * TService; it stays running (sticky) once started.
 */
public class RService extends Service {
    private final IBinder mBinder = new Binder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.i("RService", "onStartCommand");
        // START_STICKY: if the system kills the process, it recreates the service and calls
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
