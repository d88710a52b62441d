/*
 * Gson target holding a version number and a JSON URL, read from the keys version and json;
 * missing keys leave 0 and null, and TreasureService returns it inside a BaseResponse.
 */
package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

public class ConfigInfo {
    @SerializedName("version")
    private int mVersion;

    @SerializedName("json")
    private String mJsonUrl;

    public String getJsonUrl() {
        return mJsonUrl;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setJsonUrl(String jsonUrl) {
        mJsonUrl = jsonUrl;
    }

    public void setVersion(int version) {
        mVersion = version;
    }
}
