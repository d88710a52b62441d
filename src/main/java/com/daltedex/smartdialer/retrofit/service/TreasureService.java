/*
 * Declares one GET that fetches a ConfigInfo for a given type. current_version is an int, so it is
 * always sent; passing 0 yields current_version=0 in the URL.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.ConfigInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TreasureService {
    public static final String PARAM_TOKEN = "_token";

    @GET("/yellowpage_v3/matrix_general/idiom_master/config")
    Observable<BaseResponse<ConfigInfo>> getTreasureConfig(@Query(PARAM_TOKEN) String token,
                                                           @Query("current_version") int current_version,
                                                           @Query("type") String type);

}
