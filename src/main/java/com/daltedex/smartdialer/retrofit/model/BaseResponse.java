package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer: a result code (2000 is success), an error message, and the result.
 */
public class BaseResponse<T> {
    @SerializedName("result_code")
    public int resultCode;

    @SerializedName("err_msg")
    public String errMsg;

    /**
     * Gson leaves this null when the answer has no "result" key; read it only after checking
     * resultCode.
     */
    @SerializedName("result")
    public T result;
}
