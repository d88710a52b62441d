package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.FateModuleStatusModel;
import com.google.gson.q;

import retrofit2.b.e;

import rx.Observable;

/**
 * Ad endpoints on the NetHandler host; all results arrive wrapped in BaseResponse.
 */
public interface AdService {
  @e("/yellowpage_v3/matrix_fate/module_show_status/get")
  Observable<BaseResponse<FateModuleStatusModel>> getAdStatus(@retrofit2.b.q("app_version") String appVersion,@retrofit2.b.q("channel_code") String channelId,@retrofit2.b.q("event_name") String event_name);

  @e("/yellowpage_v3/matrix_general/get_ots_time_config")
  Observable<BaseResponse<q>> getAdDuration(@retrofit2.b.q("_token") String token);
}
