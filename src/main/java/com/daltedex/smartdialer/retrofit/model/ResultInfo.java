package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.a.c_2;

import java.io.Serializable;

/**
 * Holds "is_ok" as a string, unlike the boolean in PrizeInfo.
 */
public class ResultInfo implements Serializable {

    @c_2("is_ok")
    public String is_ok;

    @Override
    public String toString() {
        return "ResultInfo{" +
                "is_ok='" + is_ok + '\'' +
                '}';
    }
}
