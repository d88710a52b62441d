package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.PrizeInfo;
import com.daltedex.smartdialer.retrofit.model.ResultInfo;

import java.util.Map;

import retrofit2.b.a_2;
import retrofit2.b.e;
import retrofit2.b.l;
import retrofit2.b.q;

import rx.Observable;

public interface LotteryService {
    public static final String PARAM_TOKEN = "_token";

    /**
     * Same path as getLotteryProbability, which uses POST with a type and VIP flag instead.
     */
    @e("/yellowpage_v3/matrix_general/pixel_paint/lottery")
    Observable<BaseResponse<PrizeInfo>> getLotteryPrize(@q(PARAM_TOKEN) String token);

    @l("/yellowpage_v3/matrix_general/pixel_paint/lottery")
    Observable<BaseResponse<PrizeInfo>> getLotteryProbability(@q(PARAM_TOKEN) String token,
                                                              @q("type") String type,
                                                              @q("is_vip") String is_vip);

    /**
     * The body is sent as a raw string; its format is chosen by the caller.
     */
    @l("/yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
    Observable<BaseResponse<PrizeInfo>> postPrizeInfo(@q(PARAM_TOKEN) String token, @a_2 String data);

    /**
     * Award claim with its parameters in the body map.
     */
    @l("/yellowpage_v3/matrix_general/pixel_paint/price/award")
    Observable<BaseResponse<ResultInfo>> getLotteryAward(@q(PARAM_TOKEN) String token,
                                                         @a_2 Map<String, String> params);

}
