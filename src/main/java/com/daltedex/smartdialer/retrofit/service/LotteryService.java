/*
 * Declares the lottery endpoints for drawing a prize, posting win info and claiming an award, all
 * keyed by the _token query parameter and answered through BaseResponse.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.PrizeInfo;
import com.daltedex.smartdialer.retrofit.model.ResultInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LotteryService {
    /**
     * Interface fields are implicitly static and final, which makes this a compile-time constant
     * that the Query annotations can use.
     */
    public static final String PARAM_TOKEN = "_token";

    @GET("/yellowpage_v3/matrix_general/pixel_paint/lottery")
    Observable<BaseResponse<PrizeInfo>> getLotteryPrize(@Query(PARAM_TOKEN) String token);

    /**
     * Shares its path with getLotteryPrize but uses POST, sending only query values and no body.
     */
    @POST("/yellowpage_v3/matrix_general/pixel_paint/lottery")
    Observable<BaseResponse<PrizeInfo>> getLotteryProbability(@Query(PARAM_TOKEN) String token,
                                                              @Query("type") String type,
                                                              @Query("is_vip") String is_vip);

    /**
     * With only a Gson converter, as NetHandler configures, a String body is sent as a quoted JSON
     * string rather than as raw text.
     */
    @POST("/yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
    Observable<BaseResponse<PrizeInfo>> postPrizeInfo(@Query(PARAM_TOKEN) String token, @Body String data);

    @POST("/yellowpage_v3/matrix_general/pixel_paint/price/award")
    Observable<BaseResponse<ResultInfo>> getLotteryAward(@Query(PARAM_TOKEN) String token,
                                                         @Body Map<String, String> params);

}
