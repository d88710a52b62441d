package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a module (the ads) shows, under the JSON key "show".
 */
public class FateModuleStatusModel {
    /**
     * A missing "show" key leaves false, so the module stays hidden.
     */
    @SerializedName("show")
    public boolean show;
}
