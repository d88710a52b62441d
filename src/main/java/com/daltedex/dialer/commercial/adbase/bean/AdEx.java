/*
 * Decorates an AD from the ads platform with server control values, exposure limits and quality
 * tracking. obtain builds the wrapper from a non-null AD, copying its placement id and status
 * values and storing the ControlServerData fields as string extras that getExtra reads back. Most
 * getters delegate to the wrapped AD, except that for GdtUnifiedADWrapper they read title,
 * description, images and the app flag straight from its NativeUnifiedADData. A MetisAdRecord is
 * created lazily on the first exposure or on onMetisReadyToShow. Later lifecycle callbacks reach
 * it only once it exists, and destroy releases it.
 */
package com.daltedex.dialer.commercial.adbase.bean;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.BaseADWrapper;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedADWrapper;
import com.daltedex.dialer.commercial.adbase.util.ExposeUtils;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.metis.quality.domestic.MetisAdRecord;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdEx extends BaseADWrapper {

    public static final String TAG = "ADS.MetisAdRecord";

    private AD base;
    /**
     * Passed to ExposeUtils for exposure gating and counting; obtain always supplies null here.
     */
    private Placement placement;
    /**
     * Handed to MetisAdRecord when the record is created.
     */
    private int mTu;

    private Map<String, String> extras;
    /**
     * Quality record for this ad. It is null until the first exposure or ready-to-show call, and
     * null again after destroy.
     */
    private MetisAdRecord record;
    public static final String EXTRA_EXP_ID = "exp_id";
    public static final String EXTRA_BUTTON_STYLE= "button_style";
    public static final String EXTRA_BUTTON_TEXT = "button_text";
    public static final String EXTRA_BADGE_NUMBER = "badge_number";
    public static final String EXTRA_LP_RP = "has_lp_re";
    public static final String EXTRA_LP_RP_INTERVAL = "lp_re_interval";

    private AdEx(int tu, ControlServerData serverData
            , Placement placement
            , AD ad) {
        if (ad != null){
            this.setPlacementId(ad.getPlacementId());
            this.setS(ad.getS());
            this.setTuS(ad.getTuS());
        }
        this.mTu = tu;
        base = ad;
        this.placement = placement;
        extras = new HashMap<>();
        if (serverData != null){
            putExtra(EXTRA_EXP_ID, serverData.expid);
            putExtra(EXTRA_BUTTON_STYLE, serverData.button_style);
            putExtra(EXTRA_BUTTON_TEXT, serverData.button_text);
            putExtra(EXTRA_BADGE_NUMBER, serverData.badge_number);
            putExtra(EXTRA_LP_RP, serverData.has_lp_re);
            putExtra(EXTRA_LP_RP_INTERVAL, serverData.lp_re_interval);
        }
    }

    /**
     * Returns null for a null AD, so callers must check the result. A null serverData just leaves
     * the extras empty.
     */
    public static AdEx obtain(int tu, ControlServerData serverData,
                              AD ad) {
        if (ad != null){
            return new AdEx(tu, serverData, null, ad);
        }

        return null;
    }
    
    private void putExtra(String key, Object value){
        // Values are stored as their String.valueOf text, e.g. an integer 3 becomes "3". Null
        // stays null, so getExtra cannot tell it apart from a missing key.
        extras.put(key, value == null? null: String.valueOf(value));
    }

    public void destroy() {
        if (record != null) {
            // Clearing the reference lets a later exposure create a fresh record.
            record.onDestory();
            record = null;
        }
    }

    @Override
    public String getBrand() {
        return base.getBrand();
    }

    @Override
    public String getDesc() {
        if (base instanceof GdtUnifiedADWrapper){
            // Assumes getRaw of this wrapper type returns a NativeUnifiedADData; the cast throws
            // otherwise.
            return ((NativeUnifiedADData) base.getRaw()).getDesc();
        }

        return base.getDesc();

    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    @Override
    public String getIconUrl() {
        if (base instanceof GdtUnifiedADWrapper){
            return ((NativeUnifiedADData) base.getRaw()).getIconUrl();
        }

        return base.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        if (base instanceof GdtUnifiedADWrapper){
            return ((NativeUnifiedADData) base.getRaw()).getImgUrl();
        }

        return base.getImageUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return base.getImageUrls();
    }

    @Override
    public Object getRaw() {
        return base.getRaw();
    }

    @Override
    public AdRequestStateMessage getRequestMsg() {
        return base.getRequestMsg();
    }

    @Override
    public String getTitle() {
        if (base instanceof GdtUnifiedADWrapper){
            return ((NativeUnifiedADData) base.getRaw()).getTitle();
        }

        return base.getTitle();
    }

    @Override
    public int getType() {
        return base.getType();
    }

    @Override
    public boolean isApp() {
        if (base instanceof GdtUnifiedADWrapper){
            return ((NativeUnifiedADData) base.getRaw()).isAppAd();
        }
        return base.isApp();
    }

    @Override
    public boolean isAvailable(Context context) {
        // ExposeUtils is checked first, so the wrapped AD is asked only when the placement may
        // still be exposed.
        return ExposeUtils.canExpose(placement) && base.isAvailable(context);
    }

    @Override
    public boolean isExpress() {
        return base.isExpress();
    }

    @Override
    public void onClicked(View view) {
        // The click reaches the wrapped ad even when no record exists yet; only the record
        // notification is skipped.
        base.onClicked(view);
        if (record != null) {
            record.onClicked();
        }
    }

    @Override
    public void onExposed(View view) {
        base.onExposed(view);
        ExposeUtils.onExposed(placement);
        if (getRequestMsg() != null){
            // The record is created and onExpose fires only on the first exposure, and repeated
            // exposures reuse it. The ad key is the raw object's hash code.
            if (record == null) {
                record = new MetisAdRecord(mTu, getRequestMsg());
                record.setAdView(view);
                record.setAdKey(getRaw().hashCode());
                record.onExpose();
            }

            // Unlike onExpose, onSDKExpose runs on every exposure that meets one of these
            // conditions, e.g. each time a unified ad is exposed.
            if (record.getCeratainAdFlag()
                    || "unified".equals(getRequestMsg().requestAdType)
                    ||"express".equals(getRequestMsg().requestAdType)){
                record.onSDKExpose();
            }
        }
    }

    /**
     * This and each of the callbacks below it are ignored until a record exists.
     */
    public void onMeitsAdError() {
        if (record != null) {
            record.onMeitsAdError();
        }
    }

    public void onMeitsAdRewardVerify() {
        if (record != null) {
            record.onMeitsAdRewardVerify();
        }
    }

    public void onMeitsAdSkipped() {
        if (record != null) {
            record.onMeitsAdSkipped();
        }
    }

    public void onMeitsVideoAdComplete() {
        if (record != null) {
            record.onMeitsVideoAdComplete();
        }
    }

    public void onMetisAdClose() {
        if (record != null) {
            record.onMetisAdClose();
        }
    }

    public void onMetisReadyToShow() {
        if (getRequestMsg() != null) {
            if (record == null) {
                // Creates the record without an ad view, so a later onExposed finds it already
                // present and does not call setAdView or onExpose again.
                record = new MetisAdRecord(mTu, getRequestMsg());
                record.setAdKey(getRaw().hashCode());
                record.onExpose();
            }
        }
    }

    public void onMetisRenderFail() {
        if (record != null) {
            record.onRenderFail();
        }
    }

    public void onMetisRenderSuccess() {
        if (record != null){
            record.onRenderSuccess();
        }
    }

    /**
     * Sends an SDK exposure only; it neither creates the record nor calls onExpose.
     */
    public void onMetisSdkOnShow() {
        if (record != null) {
            record.onSDKExpose();
        }
    }

}
