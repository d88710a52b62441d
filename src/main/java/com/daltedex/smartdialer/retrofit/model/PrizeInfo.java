/*
 * Gson and Serializable result of the LotteryService calls; fields map by their own names, except
 * isOk, which is read from is_ok.
 */
package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrizeInfo implements Serializable {

    public int prize;
    public float prize_count;
    public int win_count;
    public boolean con;
    @SerializedName("is_ok")
    public boolean isOk;
    public int is_sup;
    public String msg;

    /**
     * Only four fields appear here, so is_ok, is_sup and msg are absent from logged output.
     */
    @Override
    public String toString() {
        return "PrizeInfo{" +
                "prize=" + prize +
                ", prize_count=" + prize_count +
                ", win_count=" + win_count +
                ", con=" + con +
                '}';
    }
}
