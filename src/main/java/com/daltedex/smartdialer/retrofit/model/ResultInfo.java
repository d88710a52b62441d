/*
 * Holds the is_ok value of the lottery award call as a String; Gson's string reading turns a JSON
 * true into "true".
 */
package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultInfo implements Serializable {

    @SerializedName("is_ok")
    public String is_ok;

    @Override
    public String toString() {
        return "ResultInfo{" +
                "is_ok='" + is_ok + '\'' +
                '}';
    }
}
