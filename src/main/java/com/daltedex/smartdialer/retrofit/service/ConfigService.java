package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.q;

import retrofit2.b.e;

import rx.Observable;

/**
 * Reads matrix config, with the result left as a generic JSON value.
 */
public interface ConfigService {
    @e("/yellowpage_v3/matrix_general/get_matrix_config")
    Observable<BaseResponse<q>> queryMatrixConfig(@retrofit2.b.q("_token") String token);
    
}
