package com.daltedex.smartdialer.v6;

import com.google.gson.a.c_2;

/**
 * Gson-mapped payload; each field serializes under the JSON name in its annotation, not the field
 * name.
 */
public class ImeiParams {

    @c_2("imei")
    public String imei;

    @c_2("android_id")
    public String androidId;


    @c_2("app_name")
    public String appName;

    @c_2("mac")
    public String mac;
}
