package com.daltedex.dialer.commercial.adbase.bean;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.model.ControlServerData;

import java.util.List;

/**
 * The ads collected for one request of a tu, and the state of that request.
 */
public interface ADHolder {
    List<AD> getAds();

    ControlServerData getData();

    /**
     * 0 running, 1 completed, 2 failed.
     */
    int getState();

    void onCompleted();

    void onError(Throwable e);

    /**
     * True when the response allows answering at once.
     */
    boolean onNext(ADResponse response);

    /**
     * getData returns what was set here; the presenter reads expid from it when it records
     * exposures.
     */
    void setData(ControlServerData data);
}
