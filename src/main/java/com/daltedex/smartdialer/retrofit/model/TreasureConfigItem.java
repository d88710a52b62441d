package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.a.c_2;

/**
 * One entry of treasure config, pairing an id with a probability.
 */
public class TreasureConfigItem {
    @c_2("id")
    private int mId;

    @c_2("probability")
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
     * No-argument constructor kept alongside the full one for creation without arguments.
     */
    public TreasureConfigItem() {
    }

    public TreasureConfigItem(int id, float probability) {
        mId = id;
        mProbability = probability;
    }
}
