/*
 * Declares the Retrofit GET endpoints for ad display status and ad timing config, each wrapped in
 * BaseResponse and delivered as an Observable.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.FateModuleStatusModel;
import com.google.gson.JsonObject;

import retrofit2.http.GET;

import rx.Observable;

public interface AdService {
  /**
   * Retrofit omits any Query argument passed as null, so a null event name drops event_name from
   * the URL.
   */
  @GET("/yellowpage_v3/matrix_fate/module_show_status/get")
  Observable<BaseResponse<FateModuleStatusModel>> getAdStatus(@retrofit2.http.Query("app_version") String appVersion,@retrofit2.http.Query("channel_code") String channelCode,@retrofit2.http.Query("event_name") String eventName);

  /**
   * Called by NetHandler.fetchAdDuration with the current auth token.
   */
  @GET("/yellowpage_v3/matrix_general/get_ots_time_config")
  Observable<BaseResponse<JsonObject>> getAdDuration(@retrofit2.http.Query("_token") String token);
}
