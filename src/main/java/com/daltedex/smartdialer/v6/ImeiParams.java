/*
 * Gson-mapped holder whose public fields serialize under the snake_case JSON keys imei,
 * android_id, app_name and mac.
 */
package com.daltedex.smartdialer.v6;

import com.google.gson.annotations.SerializedName;

public class ImeiParams {

    @SerializedName("imei")
    public String imei;

    @SerializedName("android_id")
    public String androidId;


    @SerializedName("app_name")
    public String appName;

    @SerializedName("mac")
    public String mac;
}
