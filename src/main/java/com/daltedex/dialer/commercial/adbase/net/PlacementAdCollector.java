/*
 * Collects the ads for one placement request and turns them into a single ADResponse for the
 * subscriber created by PlacementAdRequest. onNext adds each incoming list. Either terminal event
 * reports the fill count to SSPStat and StatConst, then emits the response and completes the
 * parent.
 */
package com.daltedex.dialer.commercial.adbase.net;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.StatConst;
import com.daltedex.dialer.commercial.adbase.bean.ADResponse;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.adbase.util.AdUtils;

import java.util.List;

import rx.Subscriber;

class PlacementAdCollector extends Subscriber<List<AD>>
{
  final PlacementAdRequest onSubscribe;
  final Subscriber<? super ADResponse> parentSubscriber;
  /**
   * Request id returned by SSPStat.request for this placement; it is stamped onto each ad and sent
   * with every fill report.
   */
  final String s;
  /**
   * Plain placement id for the filled report; for naga it is the id unwrapped from the JSON
   * entity.
   */
  final String rawPlacementId;
  ADResponse adResponse;

  PlacementAdCollector(PlacementAdRequest onSubscribe, Subscriber<? super ADResponse> parentSubscriber, String s, String rawPlacementId)
  {
    this.onSubscribe = onSubscribe;
    this.parentSubscriber = parentSubscriber;
    this.s = s;
    this.rawPlacementId = rawPlacementId;
    this.adResponse = new ADResponse(onSubscribe.platformId, onSubscribe.placementId);
  }

  @Override
  public void onCompleted()
  {
    // Ads are stamped with the request id and tuS only on success, before the count is reported.
    SSPStat.getInst().fillS(this.adResponse.ads, this.s, this.onSubscribe.tuS);
    SSPStat.getInst().filled(this.rawPlacementId, this.onSubscribe.platformId, this.onSubscribe.tu, this.adResponse.ads.size(), this.s);
    AdUtils.showLog("getNativeAd_Success : size " + this.adResponse.ads.size() + " platformId : " + this.onSubscribe.platformId);
    StatConst.recordResponsePlacementId(this.onSubscribe.tu, this.onSubscribe.placementId + "", this.s, this.onSubscribe.tuS, this.adResponse.ads.size(), "onCompleted");
    this.parentSubscriber.onNext(this.adResponse);
    this.parentSubscriber.onCompleted();
  }

  @Override
  public void onError(Throwable throwable)
  {
    AdUtils.showLog("getNativeAd_onError : " + throwable.toString() + " platformId : " + this.onSubscribe.platformId);
    SSPStat.getInst().filled(this.rawPlacementId, this.onSubscribe.platformId, this.onSubscribe.tu, this.adResponse.ads.size(), this.s);
    StatConst.recordResponsePlacementId(this.onSubscribe.tu, this.onSubscribe.placementId + "", this.s, this.onSubscribe.tuS, this.adResponse.ads.size(), throwable.toString());
    this.parentSubscriber.onNext(this.adResponse);
    this.parentSubscriber.onCompleted();
  }

  @Override
  public void onNext(List<AD> adList)
  {
    // A null list adds nothing, and lists arriving after the parent unsubscribed are dropped.
    if ((adList != null) && (!this.parentSubscriber.isUnsubscribed()))
      this.adResponse.ads.addAll(adList);
  }
}
