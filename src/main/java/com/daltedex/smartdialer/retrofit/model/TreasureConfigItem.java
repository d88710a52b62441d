/*
 * Pairs an integer id with a float probability, mapped from the JSON keys id and probability.
 */
package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

public class TreasureConfigItem {
    @SerializedName("id")
    private int mId;

    @SerializedName("probability")
    private float mProbability;

    public int getId() {
        return mId;
    }

    public float getProbability() {
        return mProbability;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setProbability(float probability) {
        mProbability = probability;
    }

    /**
     * The no-argument constructor lets Gson instantiate the class before filling the private
     * fields, while the two-argument one builds items directly in code.
     */
    public TreasureConfigItem() {
    }

    public TreasureConfigItem(int id, float probability) {
        mId = id;
        mProbability = probability;
    }
}
