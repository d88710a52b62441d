/*
 * Declares two GET calls whose responses parse straight into their own response types rather than
 * BaseResponse; both send the token and an act value as query parameters.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.roicontrol.RoiControlListResponse;
import com.daltedex.smartdialer.retrofit.model.roicontrol.RoiControlResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RoiControlService {

    @GET("/yellowpage_v3/roi_control_list")
    Observable<RoiControlListResponse> roiControlList(@Query(value = "_token") String token,
                                                      @Query(value = "act") String act);

    /**
     * Each of the six values becomes a query parameter; any passed as null is left out of the URL,
     * so callers may supply only the ones they have.
     */
    @GET("/yellowpage_v3/roi_control")
    Observable<RoiControlResponse> roiControl(@Query(value = "_token") String token,
                                              @Query(value = "act") String act,
                                              @Query(value = "tu") String tu,
                                              @Query(value = "sspid") String sspid,
                                              @Query(value = "opt_type") String opt_type,
                                              @Query(value = "baidu_place_id") String baidu_place_id);
}
