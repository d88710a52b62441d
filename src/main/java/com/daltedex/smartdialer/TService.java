package com.daltedex.smartdialer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;

/**
 * The app's main background service: bound by AndroidOAdapter/AndroidOHandler and started by the
 * game screen; it stays running (sticky) once started.
 */
public class TService extends Service {
    /**
     * A plain Binder offers no calls; binding only ties clients to the service's lifetime.
     */
    private final IBinder mBinder = new Binder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.i(TService.class, "onStartCommand");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
