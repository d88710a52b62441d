package com.daltedex.ads.platform.impl.naga;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * A Naga request packed into the placement id string: the placement, the line items asked for, the
 * tu and the request id.
 */
public class NagaAdReqEntity {
    public String placementId;
    public String[] liids;
    /**
     * tu is not sent by NagaPlatform's loads.
     */
    public int tu;
    public String s;

    public NagaAdReqEntity(String placementId, String[] liids, int tu, String s) {
        this.placementId = placementId;
        this.liids = liids;
        this.tu = tu;
        this.s = s;
    }

    /**
     * Null when the text is not such an entity.
     */
    public static NagaAdReqEntity fromJsonString(String json) {
        try {
            NagaAdReqEntity entity = new Gson().fromJson(json, NagaAdReqEntity.class);
            // Json with no placementId, and text Gson reads as null, give null too.
            return entity != null && entity.placementId != null ? entity : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String toJsonString() {
        // Field names are the json keys that fromJsonString reads back.
        return new Gson().toJson(this);
    }
}
