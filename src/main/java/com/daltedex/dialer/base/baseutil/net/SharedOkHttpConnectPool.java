package com.daltedex.dialer.base.baseutil.net;

import okhttp3.ConnectionPool;

/**
 * A connection pool that several of the app's OkHttp clients share.
 */
public class SharedOkHttpConnectPool {
    /**
     * The pool has default settings. Clients on it reuse each other's idle connections.
     */
    private static final ConnectionPool sPool = new ConnectionPool();

    public static ConnectionPool getInst() {
        return sPool;
    }
}
