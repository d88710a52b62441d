package com.daltedex.smartdialer.retrofit.model;

/**
 * A request the server answered with an error code, or whose follow-up failed.
 */
public class NetworkRequestError extends Exception {

    public NetworkRequestError(int code, String message) {
        // Code 5000 with "busy" reads "[5000] busy"; a null message reads "[5000] null".
        super("[" + code + "] " + message);
    }
}
