package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.ConfigInfo;

import retrofit2.b.e;
import retrofit2.b.q;

import rx.Observable;

public interface TreasureService {
    public static final String PARAM_TOKEN = "_token";

    /**
     * current_version sends the version the client holds, together with the config type.
     */
    @e("/yellowpage_v3/matrix_general/idiom_master/config")
    Observable<BaseResponse<ConfigInfo>> getTreasureConfig(@q(PARAM_TOKEN) String token,
                                                           @q("current_version") int current_version,
                                                           @q("type") String type);

}
