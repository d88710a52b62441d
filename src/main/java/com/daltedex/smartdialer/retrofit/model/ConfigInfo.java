package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.a.c_2;

/**
 * Config payload: a version number and, under the JSON key "json", the config URL.
 */
public class ConfigInfo {
    @c_2("version")
    private int mVersion;

    @c_2("json")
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
