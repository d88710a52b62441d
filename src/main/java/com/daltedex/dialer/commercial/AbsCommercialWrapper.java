/*
 * Host-side contract that the app implements and passes to CommercialManager.load; the HTTP
 * helpers read getAuthToken and NetworkUtil reads getApplication through that static holder, so
 * those calls fail until it is loaded.
 */
package com.daltedex.dialer.commercial;

import android.app.Activity;
import android.content.Context;

import com.daltedex.dialer.commercial.fortune.model.FortuneAdTuModel;

import rx.Observable;

/**
 * What the commercial library needs from the app that hosts it.
 */
public abstract class AbsCommercialWrapper {
    public abstract Context getApplication();

    public abstract boolean isTimeValid(String time);

    public abstract void setTime(String time);

    public abstract String getAuthToken();

    public abstract void openAssetCenter(Activity activity, String url);

    public abstract FortuneAdTuModel getTuModel();

    public abstract String getControlResult(String key);

    public abstract Observable getControlData(int type);
}
