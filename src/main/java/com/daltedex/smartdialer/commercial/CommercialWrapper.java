/*
 * Supplies the app-level hooks that AbsCommercialWrapper asks for, mostly by delegating to app
 * singletons for context, server time, auth token and control results. Opening the asset center
 * does nothing, and getControlData returns an empty Observable, so subscribers complete without
 * receiving items.
 */
package com.daltedex.smartdialer.commercial;

import android.app.Activity;
import android.content.Context;

import com.daltedex.dialer.commercial.AbsCommercialWrapper;
import com.daltedex.dialer.commercial.fortune.model.FortuneAdTuModel;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.utils.ServerTimeUtil;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

import rx.Observable;

public class CommercialWrapper extends AbsCommercialWrapper {
    public static String TAG = CommercialWrapper.class.getSimpleName();

    @Override
    public Context getApplication() {
        return TPApplication.getAppContext();
    }

    @Override
    public boolean isTimeValid(String time) {
        return ServerTimeUtil.isTimeValid(time);
    }

    @Override
    public void setTime(String time) {
        ServerTimeUtil.setTime(time);
    }

    @Override
    public String getAuthToken() {
        return WebSearchLocalAssistant.getAuthToken();
    }

    @Override
    public void openAssetCenter(Activity activity, String url) {
    }

    @Override
    public FortuneAdTuModel getTuModel() {
        // Builds a new model with fixed tu ids on every call.
        return new FortuneAdTuModel(102024, 102800, 102801);
    }

    @Override
    public String getControlResult(String key) {
        return Controller.getInst().getResult(key);
    }

    @Override
    public Observable getControlData(int type) {
        return Observable.empty();
    }
}
