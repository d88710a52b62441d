/*
 * Runs one placement ad request each time it is subscribed. It reports the request to SSPStat,
 * which returns the request id s, then fetches ads through NativeAdHttpHelper. The collected list
 * goes to a PlacementAdCollector, which answers the subscriber.
 */
package com.daltedex.dialer.commercial.adbase.net;

import android.content.Context;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.dialer.commercial.StatConst;
import com.daltedex.dialer.commercial.adbase.bean.ADResponse;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;

import rx.Observable;
import rx.Subscriber;

final class PlacementAdRequest
  implements Observable.OnSubscribe<ADResponse>
{
  final String placementId;
  final int platformId;
  final int tu;
  final String tuS;
  final Context context;
  final String style;
  final String extraJson;
  final ADListener listener;

  PlacementAdRequest(String placementId, int platformId, int tu, String tuS, Context context, String style, String extraJson, ADListener listener)
  {
    this.placementId = placementId;
    this.platformId = platformId;
    this.tu = tu;
    this.tuS = tuS;
    this.context = context;
    this.style = style;
    this.extraJson = extraJson;
    this.listener = listener;
  }

  @Override
  public void call(Subscriber<? super ADResponse> subscriber)
  {
    subscriber.onStart();
    // rawPlacementId and pid start as the given id and differ only for a naga entity, where pid
    // gains the request id and the raw id is unwrapped.
    String rawPlacementId = this.placementId;
    String pid = this.placementId;
    String s = "";
    if ((this.placementId != null) && (this.platformId == SSPStat.SSPID_ID_NAGA))
    {
      // naga placement ids carry a json request entity
      NagaAdReqEntity entity = NagaAdReqEntity.fromJsonString(pid);
      if (entity != null)
      {
        // The stat uses the inner placement id; the returned request id is written into the entity
        // and re-serialized so the platform request carries it.
        s = SSPStat.getInst().request(this.platformId, this.tu, 0, entity.placementId);
        entity.s = s;
        pid = entity.toJsonString();
        rawPlacementId = entity.placementId;
      }
      else
      {
        subscriber.onError(new RuntimeException("naga placementid format error"));
      }
    }
    else
    {
      s = SSPStat.getInst().request(this.platformId, this.tu, 0, this.placementId);
    }
    StatConst.recordRequestPlacementId(this.tu, this.placementId + "", s, this.tuS);
    // toList gathers every AD the platform emits into one list, so the collector sees a single
    // onNext before its terminal event.
    NativeAdHttpHelper.getNativeAd(this.context, this.platformId, pid, this.style, this.extraJson, this.listener).toList()
        .subscribe(new PlacementAdCollector(this, subscriber, s, rawPlacementId));
  }
}
