package com.daltedex.dialer.commercial.adbase.sspstat;

import android.support.v4.util.Pair;
import android.util.Base64;

import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.google.gson.Gson;

/**
 * Packs the extra values of an exposure report: data is the three values as url-safe Base64 json,
 * key is the MD5 of data, so the server can check it arrived whole.
 */
public class SSPAdditionHelper {
    public static Pair<String, String> buildAdditionPair(String addition1, String addition2, String addition3) {
        // A null value is written as JSON null and keeps its slot, so the array always has three
        // entries.
        String json = new Gson().toJson(new String[]{addition1, addition2, addition3});
        // The Base64 text is ASCII, so its MD5, taken over UTF-8 bytes, does not depend on
        // charset.
        String data = Base64.encodeToString(json.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        return new Pair<>(data, MD5Util.getMD5(data));
    }
}
