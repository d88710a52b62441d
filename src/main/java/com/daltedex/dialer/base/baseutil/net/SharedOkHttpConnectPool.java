package com.daltedex.dialer.base.baseutil.net;

import okhttp3.ConnectionPool;

/**
 * The one connection pool the app's OkHttp clients share.
 */
public class SharedOkHttpConnectPool {
    private static final ConnectionPool sPool = new ConnectionPool();

    public static ConnectionPool getInst() {
        return sPool;
    }
}
