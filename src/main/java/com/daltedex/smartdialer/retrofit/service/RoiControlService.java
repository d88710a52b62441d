package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.roicontrol.RoiControlListResponse;
import com.daltedex.smartdialer.retrofit.model.roicontrol.RoiControlResponse;

import retrofit2.b.e;
import retrofit2.b.q;

import rx.Observable;

/**
 * Both endpoints return their own response types, not BaseResponse.
 */
public interface RoiControlService {

    @e("/yellowpage_v3/roi_control_list")
    Observable<RoiControlListResponse> roiControlList(@q(value = "_token") String token,
                                                      @q(value = "act") String act);

    /**
     * All six parameters are strings and go in the query; each name must match the server's name
     * exactly.
     */
    @e("/yellowpage_v3/roi_control")
    Observable<RoiControlResponse> roiControl(@q(value = "_token") String token,
                                              @q(value = "act") String act,
                                              @q(value = "tu") String tu,
                                              @q(value = "sspid") String sspid,
                                              @q(value = "opt_type") String opt_type,
                                              @q(value = "baidu_place_id") String baidu_place_id);
}
