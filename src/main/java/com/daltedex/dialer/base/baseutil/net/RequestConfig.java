package com.daltedex.dialer.base.baseutil.net;

/**
 * How NetHandler's requests are sent, as the app builds it for BaseUtil.IAdapter.
 */
public class RequestConfig {

    public static class RequestConfigBuilder {
        /**
         * These are package-private so NetHandler reads them directly. The defaults are no gzip,
         * so plain bodies are asked for, and no User-Agent of its own.
         */
        boolean mSupportGzip;
        String mWebviewUserAgent;

        /**
         * Without gzip support requests ask for the plain body (Accept-Encoding: identity).
         */
        public RequestConfigBuilder supportGzip(boolean support) {
            mSupportGzip = support;
            return this;
        }

        /**
         * Sent as the User-Agent when not empty.
         */
        public RequestConfigBuilder webviewUserAgent(String userAgent) {
            mWebviewUserAgent = userAgent;
            return this;
        }
    }
}
